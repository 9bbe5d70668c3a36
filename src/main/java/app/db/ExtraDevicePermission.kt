/*
 * Records a permission by its id and whether it was opened and fulfilled.
 */
package app.db

data class ExtraDevicePermission(
  val permissionId: String,
  val opened: Boolean,
  val fulfilled: Boolean
)
