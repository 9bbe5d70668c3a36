/*
 * Converts between PermissionsModel, which holds permission strings, and PermissionsData, which
 * holds them as UTF-8 byte arrays. toModel treats null items as empty and removes duplicates
 * through toSet.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class PermissionsConverter : ProtobufConverter<PermissionsModel, PermissionsData> {

    override fun toModel(proto: PermissionsData): PermissionsModel {
        val permissions = proto.items?.map { it.toString(Charsets.UTF_8) }?.toSet().orEmpty()
        return PermissionsModel(permissions)
    }

    override fun fromModel(model: PermissionsModel): PermissionsData {
        return PermissionsData().apply {
            items = model.items.map { it.toByteArray(Charsets.UTF_8) }.toTypedArray()
        }
    }
}
