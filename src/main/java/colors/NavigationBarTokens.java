/*
 * Defines the style values for a navigation bar as one singleton: color roles, sizes, shapes and
 * fonts. All of them are set once in the static initializer. Elevations are read from
 * ElevationTokens and shapes from ShapeTokens, so touching this class first loads those two. Many
 * color fields are copied from fields set just before them, forming two chains: label colors end
 * at OnSurface and icon and text colors end at OnSurfaceVariant. Only four getters are exposed,
 * for the label and supporting-text color and font.
 */
package colors;

import shapes.Shape;
import units.Dimens;

public final class NavigationBarTokens {
   public static final NavigationBarTokens INSTANCE;
   private static final ColorRole dividerColor;
   private static final float dividerThickness;
   private static final ColorRole containerColor;
   private static final float containerElevation;
   private static final float containerHeight;
   private static final Shape containerShape;
   private static final ColorRole disabledLabelColor;
   private static final ColorRole disabledLeadingIconColor;
   private static final ColorRole disabledTrailingIconColor;
   private static final float draggedElevation;
   private static final ColorRole draggedLabelColor;
   private static final ColorRole draggedLeadingIconColor;
   private static final ColorRole draggedTrailingIconColor;
   private static final ColorRole focusLabelColor;
   private static final ColorRole focusLeadingIconColor;
   private static final ColorRole focusTrailingIconColor;
   private static final ColorRole hoverLabelColor;
   private static final ColorRole hoverLeadingIconColor;
   private static final ColorRole hoverTrailingIconColor;
   private static final ColorRole labelColor;
   private static final TypeScale labelFont;
   private static final float videoHeight;
   private static final ColorRole avatarColor;
   private static final ColorRole avatarLabelColor;
   private static final TypeScale avatarLabelFont;
   private static final Shape avatarShape;
   private static final float avatarSize;
   private static final ColorRole leadingIconColor;
   private static final float leadingIconSize;
   private static final float imageSize;
   private static final Shape imageShape;
   private static final float videoWidth;
   private static final Shape videoShape;
   private static final float extendedSize;
   private static final ColorRole overlineColor;
   private static final TypeScale overlineFont;
   private static final ColorRole pressedLabelColor;
   private static final ColorRole pressedLeadingIconColor;
   private static final ColorRole pressedTrailingIconColor;
   private static final ColorRole selectedTrailingIconColor;
   private static final float trailingSize;
   private static final ColorRole supportingTextColor;
   private static final TypeScale supportingTextFont;
   private static final ColorRole trailingIconColor;
   private static final float trailingIconSize;
   private static final ColorRole trailingTextColor;
   private static final TypeScale trailingTextFont;
   private static final ColorRole unselectedLabelColor;

   static {
      // INSTANCE is assigned before the fields, but its getters only read static fields, and those
      // are all set by the time class initialization ends.
      NavigationBarTokens instance = new NavigationBarTokens();
      INSTANCE = instance;
      dividerColor = ColorRole.Outline;
      dividerThickness = Dimens.dp((float)1.0);
      containerColor = ColorRole.Surface;
      // Reading ElevationTokens.INSTANCE runs that class's initializer, so level0 and level4 are
      // set before they are read here.
      ElevationTokens elevationTokens = ElevationTokens.INSTANCE;
      containerElevation = elevationTokens.getLevel0();
      // The one height of 56 is reused for the container height, image size, video width and
      // trailing size, so changing it here changes all four.
      float tallSize = (float)56.0;
      containerHeight = Dimens.dp(tallSize);
      // Also initializes ShapeTokens. Container, image and video all use the same cornerNone
      // shape, and the avatar uses cornerFull.
      ShapeTokens shapeTokens = ShapeTokens.INSTANCE;
      containerShape = shapeTokens.getCornerNone();
      // From here on, the color assignments depend on their order. Each one reads a final field
      // that was assigned above, and Java will not compile a read of a blank static final before
      // it is assigned. For example, disabledLabelColor is OnSurface, which flows through
      // disabled, dragged, focus and hover into labelColor.
      disabledLabelColor = ColorRole.OnSurface;
      disabledLeadingIconColor = disabledLabelColor;
      disabledTrailingIconColor = disabledLeadingIconColor;
      draggedElevation = elevationTokens.getLevel4();
      draggedLabelColor = disabledTrailingIconColor;
      // Starts the second chain. OnSurfaceVariant passes through the dragged, focus, hover and
      // leading-icon fields to overline, pressed, supporting text, trailing icon and trailing
      // text.
      draggedLeadingIconColor = ColorRole.OnSurfaceVariant;
      draggedTrailingIconColor = draggedLeadingIconColor;
      focusLabelColor = draggedLabelColor;
      focusLeadingIconColor = draggedTrailingIconColor;
      focusTrailingIconColor = focusLeadingIconColor;
      hoverLabelColor = focusLabelColor;
      hoverLeadingIconColor = focusTrailingIconColor;
      hoverTrailingIconColor = hoverLeadingIconColor;
      // Resolves to OnSurface through focusLabelColor and hoverLabelColor.
      labelColor = hoverLabelColor;
      labelFont = TypeScale.BodyLarge;
      videoHeight = Dimens.dp((float)69.0);
      avatarColor = ColorRole.PrimaryContainer;
      avatarLabelColor = ColorRole.OnPrimaryContainer;
      avatarLabelFont = TypeScale.TitleMedium;
      avatarShape = shapeTokens.getCornerFull();
      avatarSize = Dimens.dp((float)40.0);
      // Resolves to OnSurfaceVariant through hoverTrailingIconColor.
      leadingIconColor = hoverTrailingIconColor;
      leadingIconSize = Dimens.dp((float)18.0);
      imageSize = Dimens.dp(tallSize);
      imageShape = shapeTokens.getCornerNone();
      videoWidth = Dimens.dp(tallSize);
      videoShape = shapeTokens.getCornerNone();
      extendedSize = Dimens.dp((float)100.0);
      overlineColor = leadingIconColor;
      overlineFont = TypeScale.LabelSmall;
      pressedLabelColor = labelColor;
      pressedLeadingIconColor = overlineColor;
      pressedTrailingIconColor = pressedLeadingIconColor;
      selectedTrailingIconColor = ColorRole.Primary;
      trailingSize = Dimens.dp(tallSize);
      // Resolves to OnSurfaceVariant; this is the value getSupportingTextColor returns.
      supportingTextColor = pressedTrailingIconColor;
      supportingTextFont = TypeScale.BodyMedium;
      trailingIconColor = supportingTextColor;
      trailingIconSize = Dimens.dp((float)24.0);
      trailingTextColor = trailingIconColor;
      // Copies overlineFont, so the trailing text uses LabelSmall.
      trailingTextFont = overlineFont;
      // Resolves to OnSurface, the same role as labelColor.
      unselectedLabelColor = pressedLabelColor;
   }

   public final ColorRole getLabelColor() {
      return labelColor;
   }

   public final TypeScale getLabelFont() {
      return labelFont;
   }

   public final ColorRole getSupportingTextColor() {
      return supportingTextColor;
   }

   public final TypeScale getSupportingTextFont() {
      return supportingTextFont;
   }

   private NavigationBarTokens() {
   }
}
