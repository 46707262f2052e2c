/*
 * Turns a screen's pixel width, height and density into a fixed set of layout sizes in pixels. All
 * of them are computed once in the constructor and kept in public final fields. The constructor
 * first fits a 3:2 base area to the screen: it takes the full height when the screen is 3:2 or
 * wider, and the full width otherwise. It then sets scale so that 1 means a 960 by 640 base. Most
 * sizes are a ratio constant times baseWidth, baseHeight or an earlier size, so the assignments
 * must stay in order. Logo sizes follow the raw screen height, while title and button sizes
 * multiply fixed 640-high units by scale.
 */
package com.cyvonia.ekd.android.phone.customer;

import java.io.Serializable;

/**
 * Pixel sizes for laying out screens, derived from the screen size.
 * The base area used for the sizes has a width/height ratio of 3:2.
 */
public final class ScreenMetrics implements Serializable {

    public static int baseDesignSize = 776;

    /**
     * Fraction of baseWidth for gapUnit; with a 960-wide base, 960 * 0.09166667 = 88.0000032,
     * which truncates to 88.
     */
    private final float gapUnitRatio = 0.09166667f;
    /**
     * Applied to gapUnit for both gapUnitSmall and rowHeightUnit, so those two always come out
     * equal; with gapUnit 88 both are (int) 66.55 = 66.
     */
    private final float smallUnitRatio = 0.7562626f;
    private final float gapUnitLargeRatio = 1.0967742f;
    private final float textSizeUnitRatio = 3.548387f;
    private final float textSizeLargeRatio = 2.2903225f;
    private final float padding1Ratio = 0.1f;
    private final float padding2Ratio = 0.0888889f;
    private final float padding3Ratio = 0.048f;
    private final float padding4Ratio = 0.25138888f;
    private final float itemHeightRatio = 0.3888889f;
    private final float halfRatio = 0.5f;
    /**
     * Used two ways: as a divisor for rowHeightTall (66 / 0.627907 gives 105) and as a multiplier
     * for halfHeightSmall (320 * 0.627907 gives 200).
     */
    private final float tallRowRatio = 0.627907f;
    private final float barHeightRatio = 0.47f;
    private final float panelHeightRatio = 0.65555555f;
    /**
     * Applied to panelHeight, not to baseHeight.
     */
    private final float panelHeightSmallRatio = 0.29f;
    private final float sideInsetRatio = 0.077083334f;
    private final float dialogInsetRatio = 0.08229167f;
    private final float dialogHeightRatio = 0.1109375f;
    private final float cornerRadiusRatio = 0.17083333f;
    private final float cornerRadiusSmallRatio = 0.03125f;
    private final float tabInsetRatio = 0.059375f;
    private final float strokeWidthRatio = 0.025f;
    private final float tabHeightRatio = 0.1921875f;
    private final float listHeightRatio = 0.1875f;
    private final float listInsetRatio = 0.060416665f;
    private final float headerHeightRatio = 0.29722223f;
    private final float headerIconRatio = 0.317757f;
    private final float footerHeightRatio = 0.4625f;
    private final float bottomHeightRatio = 0.75f;
    private final float bottomInsetRatio = 0.1388889f;
    private final float bottomBarHeightRatio = 0.17407407f;
    private final float bottomBarPadRatio = 0.15298508f;
    private final float bottomTextWidthRatio = 0.62666667f;
    private final float bottomTextHeightRatio = 0.3703703f;
    private final float bottomIconHeightRatio = 0.19548148f;
    private final float bottomIconInsetRatio = 0.17f;
    private final float bottomIconSizeRatio = 0.40425533f;
    private final float wideBarWidthRatio = 0.833333f;
    private final float sideMarginSmallRatio = 0.0609375f;
    private final float narrowMarginRatio = 0.0390625f;
    private final float midBarInsetRatio = 0.112676054f;
    private final float contentHeightRatio = 0.43472221f;
    private final float contentHeightSmallRatio = 0.35277778f;
    private final float contentTextHeightRatio = 0.30771655f;
    private final float contentBarWidthRatio = 1.2820513f;
    private final float contentBarInsetRatio = 0.10925926f;
    private final float contentWidthRatio = 0.8292683f;
    private final float contentTextSizeRatio = 0.27941176f;
    private final float subHeightRatio = 0.27083334f;
    private final float subHeightSmallRatio = 0.44102564f;
    private final float labelWidthRatio = 1.21875f;
    private final float labelHeightRatio = 0.07940741f;
    private final float labelInsetRatio = 0.076925926f;
    private final float capsuleRatio = 0.725f;
    private final float capsuleHeightMediumRatio = 0.5581098f;
    private final float capsuleHeightTallRatio = 0.7277778f;
    private final float capsuleMediumRatio = 0.54834604f;
    private final float capsuleBottomWidthRatio = 0.22608696f;
    private final float capsuleWideRatio = 0.88461536f;
    private final float rowHeightRatio = 0.38333333f;
    private final float rowHeightSmallRatio = 0.9927536f;
    private final float columnHeightRatio = 0.3f;
    private final float columnHeightSmallRatio = 0.3148148f;
    private final float hintHeightRatio = 0.2037037f;
    private final float hintWidthRatio = 0.58f;
    private final float footerWidthRatio = 0.3286453f;
    private final float edgeWidthRatio = 0.04140625f;
    private final float edgeHeightRatio = 0.094375f;
    private final float edgeRadiusRatio = 2.6092591f;

    /**
     * Stored as passed in; none of the sizes below depend on it.
     */
    public final int density;
    /** Actual screen width in pixels */
    public final int screenWidth;
    /** Actual screen height in pixels */
    public final int screenHeight;

    /** Height of the 3:2 base area */
    public final int baseHeight;
    /** baseHeight / 640, or baseWidth / 960 */
    public final float scale;
    /** Width of the 3:2 base area */
    public final int baseWidth;
    /** Horizontal offset that centers the base area on wide screens */
    public final int horizontalOffset;

    /**
     * Each size is cast with (int), which truncates toward zero rather than rounding, and later
     * sizes are built from these truncated values.
     */
    public final int gapUnit;
    public final int gapUnitSmall;
    public final int gapUnitLarge;
    public final int rowHeightUnit;
    public final int rowHeightTall;
    public final int textSizeUnit;
    public final int textSizeLarge;

    public final int padding1;
    public final int padding2;
    public final int padding3;
    public final int padding4;

    public final int itemHeight;
    public final int itemHeightLarge;
    public final int halfHeight;
    public final int halfHeightSmall;
    public final int barHeight;
    public final int barHeightSmall;
    public final int panelHeight;
    public final int panelHeightSmall;
    public final int midBarWidth;
    public final int midInset;
    public final int midInsetSmall;

    public final int sideInset;
    public final int tabHeight;
    public final int tabInset;
    public final int cornerRadius;
    public final int cornerRadiusSmall;
    public final int strokeWidth;
    public final int dialogInset;
    public final int dialogHeight;
    public final int listInset;
    public final int listHeight;

    public final int headerHeight;
    public final int headerIcon;

    public final int logoWidth;
    public final int logoInnerWidth;
    public final int logoSmallWidth;
    public final int logoTinyWidth;
    public final int logoHeight;
    public final int logoInnerHeight;
    public final int iconPadX;
    public final int iconPadY;

    public final int bottomHeight;
    public final int bottomInset;
    public final int bottomBarHeight;
    public final int bottomBarPad;
    public final int bottomTextWidth;
    public final int bottomTextHeight;
    public final int bottomIconHeight;
    public final int bottomIconInset;
    public final int bottomIconSize;

    public final int gapUnitHalf;
    public final int sideMarginSmall;
    public final int wideBarWidth;
    public final int midBarInset;

    public final int contentHeight;
    public final int contentHeightSmall;
    public final int contentTextHeight;
    public final int contentBarWidth;
    public final int contentBarInset;
    public final int contentWidth;
    public final int contentTextSize;

    public final int labelHeight;
    public final int labelWidth;
    public final int labelInset;

    public final int subHeight;
    public final int subHeightSmall;

    public final int hintHeight;
    public final int hintWidth;

    public final int rowHeight;
    public final int rowHeightSmall;

    public final int columnHeight;
    public final int columnHeightSmall;

    public final int footerHeight;
    public final int footerWidth;

    public final int edgeWidth;
    public final int edgeHeight;
    public final int edgeRadius;

    // Title bar, buttons and map screens, in units of the 640-high base area
    public final int titleHeight;
    public final int titleButtonWidth;
    public final int titleButtonHeight;
    public final int buttonWidth;
    public final int buttonHeight;
    public final int markerSize;
    public final int zoomButtonSize;

    /**
     * Nothing is checked. A zero height makes the float ratio infinite, which takes the first
     * branch with a zero base, so every size becomes 0. If both sides are zero, the ratio is NaN,
     * which fails the test and also gives a zero base. Neither case throws.
     */
    public ScreenMetrics(int width, int height, int densityDpi) {
        this.density = densityDpi;
        this.screenWidth = width;
        this.screenHeight = height;

        // Example: 1920 x 1080 gives 1.78, so baseHeight is 1080, scale is 1.6875, baseWidth is
        // 1620 and the offset is 150. A 1280 x 960 screen gives 1.33 and takes the other branch.
        float aspectRatio = (float) width / height;
        if (aspectRatio >= 1.5f) {
            // 3:2 or wider: the height is the reference, the base area is centered horizontally
            this.baseHeight = height;
            this.scale = this.baseHeight / 640.0f;
            this.baseWidth = (int) (this.baseHeight * 1.5f);
            // Integer division rounds down, so when the leftover width is odd, the extra pixel
            // ends up on the right.
            this.horizontalOffset = (width - this.baseWidth) / 2;
        } else {
            // Narrower than 3:2: the width is the reference
            this.baseWidth = width;
            this.horizontalOffset = 0;
            this.scale = this.baseWidth / 960.0f;
            // The factor is slightly above 2/3, so a 960-wide base gives 640.0032 and truncates to
            // 640; 1280 gives 853.
            this.baseHeight = (int) (this.baseWidth * 0.66667f);
        }

        this.gapUnit = (int) (this.baseWidth * gapUnitRatio);
        this.gapUnitSmall = (int) (this.gapUnit * smallUnitRatio);
        // Chained from gapUnitSmall rather than gapUnit: 66 * 1.0967742 = 72.39, which truncates
        // to 72.
        this.gapUnitLarge = (int) (this.gapUnitSmall * gapUnitLargeRatio);
        this.rowHeightUnit = (int) (this.gapUnit * smallUnitRatio);
        // Dividing by a ratio below 1 gives a row taller than rowHeightUnit.
        this.rowHeightTall = (int) (this.rowHeightUnit / tallRowRatio);
        this.textSizeUnit = (int) (this.rowHeightUnit * textSizeUnitRatio);
        this.textSizeLarge = (int) (this.gapUnitSmall * textSizeLargeRatio);

        this.padding1 = (int) (this.baseWidth * padding1Ratio);
        // Unlike the other three paddings, this one follows the base height rather than the base
        // width.
        this.padding2 = (int) (this.baseHeight * padding2Ratio);
        this.padding3 = (int) (this.baseWidth * 0.048f);
        this.padding4 = (int) (this.baseWidth * padding4Ratio);

        this.itemHeight = (int) (this.baseHeight * itemHeightRatio);
        // Built on the already truncated itemHeight: with a 640 base, itemHeight is 248 and this
        // is (int) 294.23 = 294.
        this.itemHeightLarge = (int) (this.itemHeight * 1.1864406f);
        this.halfHeight = (int) (this.baseHeight * 0.5f);
        this.halfHeightSmall = (int) (this.halfHeight * tallRowRatio);
        this.barHeight = (int) (this.baseHeight * barHeightRatio);
        // With a 640 base, barHeight is (int) 300.8 = 300, and this gives (int) 52.94 = 52.
        this.barHeightSmall = (int) (this.barHeight * 0.1764706f);
        this.panelHeight = (int) (this.baseHeight * panelHeightRatio);
        this.panelHeightSmall = (int) (this.panelHeight * panelHeightSmallRatio);

        this.sideInset = (int) (this.baseWidth * sideInsetRatio);
        this.tabHeight = (int) (this.baseHeight * tabHeightRatio);
        this.tabInset = (int) (this.baseWidth * tabInsetRatio);

        this.cornerRadius = (int) (this.baseWidth * 0.17083333f);
        this.cornerRadiusSmall = (int) (this.baseWidth * cornerRadiusSmallRatio);
        this.strokeWidth = (int) (this.baseHeight * strokeWidthRatio);

        this.dialogInset = (int) (this.baseWidth * dialogInsetRatio);
        this.dialogHeight = (int) (this.baseHeight * dialogHeightRatio);
        this.listInset = (int) (this.baseWidth * listInsetRatio);
        this.listHeight = (int) (this.baseHeight * listHeightRatio);
        this.headerHeight = (int) (this.baseHeight * headerHeightRatio);
        this.headerIcon = (int) (this.headerHeight * headerIconRatio);
        // Integer division of itemHeightLarge, so 294 gives 98.
        this.midBarWidth = this.itemHeightLarge / 3;
        // Both insets are simply copies of barHeightSmall.
        this.midInsetSmall = this.barHeightSmall;
        this.midInset = this.barHeightSmall;

        // Sizes from a 380-wide reference, scaled by the screen height
        this.logoWidth = this.screenHeight * 380 / 640;
        // Integer sizes as fractions of logoWidth out of 380; for 641, 641 * 342 / 380 truncates
        // to 576.
        this.logoInnerWidth = this.logoWidth * 342 / 380;
        this.logoSmallWidth = this.logoWidth * 62 / 380;
        this.logoTinyWidth = this.logoWidth * 11 / 380;
        this.logoHeight = this.logoWidth * 180 / 380;
        this.logoInnerHeight = this.logoWidth * 255 / 380;
        // Float division here instead of integer arithmetic: 641 / 380 * 21 = 35.42, which
        // truncates to 35.
        this.iconPadX = (int) (this.logoWidth / 380f * 21f);
        this.iconPadY = (int) (this.logoWidth / 380f * 24f);

        this.bottomHeight = (int) (this.baseHeight * bottomHeightRatio);
        // With a 640 base, bottomHeight is 480, which makes this (int) 66.67 = 66.
        this.bottomInset = (int) (this.bottomHeight * bottomInsetRatio);
        this.bottomBarHeight = (int) (this.bottomHeight * bottomBarHeightRatio);
        this.bottomBarPad = (int) (this.bottomHeight * bottomBarPadRatio);
        // Based on bottomInset, not bottomHeight: 66 * 0.62666667 truncates to 41.
        this.bottomTextWidth = (int) (this.bottomInset * 0.62666667f);
        this.bottomTextHeight = (int) (this.bottomHeight * bottomTextHeightRatio);
        this.bottomIconHeight = (int) (this.bottomHeight * bottomIconHeightRatio);
        // The icon inset and size both follow bottomBarHeight; for 83 (from 480 * 0.174) they are
        // 14 and 33.
        this.bottomIconInset = (int) (this.bottomBarHeight * 0.17f);
        this.bottomIconSize = (int) (this.bottomBarHeight * 0.40425533f);

        this.gapUnitHalf = (int) (this.gapUnit * halfRatio);
        this.sideMarginSmall = (int) (this.baseWidth * sideMarginSmallRatio);
        this.wideBarWidth = (int) (this.baseWidth * wideBarWidthRatio);
        this.midBarInset = (int) (this.baseWidth * midBarInsetRatio);
        this.contentHeight = (int) (this.baseHeight * contentHeightRatio);
        this.contentHeightSmall = (int) (this.baseHeight * contentHeightSmallRatio);
        this.contentTextHeight = (int) (this.contentHeightSmall * contentTextHeightRatio);
        // A ratio above 1 on bottomInset, so this is wider than the inset: 66 gives 84.
        this.contentBarWidth = (int) (this.bottomInset * contentBarWidthRatio);
        this.contentBarInset = (int) (this.bottomHeight * contentBarInsetRatio);
        // Width from a height: with a 640 base, contentHeightSmall is 225, this is 186, and
        // contentTextSize is then 186 * 0.279 = 51.
        this.contentWidth = (int) (this.contentHeightSmall * contentWidthRatio);
        this.contentTextSize = (int) (this.contentWidth * contentTextSizeRatio);

        this.labelHeight = (int) (this.baseHeight * labelHeightRatio);
        // Width follows labelHeight, so both scale with the base height.
        this.labelWidth = (int) (this.labelHeight * labelWidthRatio);
        this.labelInset = (int) (this.baseHeight * labelInsetRatio);

        this.subHeight = (int) (this.baseHeight * subHeightRatio);
        // subHeightSmall, like the smaller sizes below it, is a fraction of its own larger partner
        // rather than of the base.
        this.subHeightSmall = (int) (this.subHeight * subHeightSmallRatio);

        this.hintHeight = (int) (this.baseHeight * hintHeightRatio);
        this.hintWidth = (int) (this.hintHeight * hintWidthRatio);

        this.rowHeight = (int) (this.baseHeight * rowHeightRatio);
        this.rowHeightSmall = (int) (this.rowHeight * rowHeightSmallRatio);

        this.columnHeight = (int) (this.baseHeight * columnHeightRatio);
        this.columnHeightSmall = (int) (this.columnHeight * columnHeightSmallRatio);

        this.footerHeight = (int) (this.baseHeight * footerHeightRatio);
        this.footerWidth = (int) (this.baseWidth * footerWidthRatio);

        this.edgeWidth = (int) (this.baseWidth * edgeWidthRatio);
        // Also taken from baseWidth: 960 * 0.094375 truncates to 90, and edgeRadius is then 90 *
        // 2.609 = 234.
        this.edgeHeight = (int) (this.baseWidth * edgeHeightRatio);
        this.edgeRadius = (int) (this.edgeHeight * edgeRadiusRatio);

        // Fixed design units times scale; at scale 1.6875, 90 becomes (int) 151.875 = 151.
        this.titleHeight = (int) (90 * this.scale);
        this.titleButtonWidth = (int) (100 * this.scale);
        this.titleButtonHeight = (int) (60 * this.scale);
        this.buttonWidth = (int) (160 * this.scale);
        this.buttonHeight = (int) (60 * this.scale);
        this.markerSize = (int) (64 * this.scale);
        this.zoomButtonSize = (int) (70 * this.scale);
    }
}
