/*
 * Builds a fixed table of opaque colours, each packed into a long by Compose's Color(red, green,
 * blue, alpha), and hands a subset out through getters on INSTANCE. ContentColors and
 * OutlineColors copy values from those getters inside their own static initializers, and their
 * first use of INSTANCE makes this class finish initializing before any value is read. Most fields
 * form runs in which black, a dark entry and white lead a series of shades whose components climb
 * from low to high.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Immutable table of packed colour values, each built once by ColorKt.Color when this class initializes.
 * Every entry is a long, so callers copy the value out and nothing here can change after
 * initialization. The class is final with a private constructor, so INSTANCE is the only object
 * and all reads go through it.
 */
public final class ColorPalette {

    /**
     * Static initializers run in source order, so this object is built while every COLOR_ field
     * below still reads 0. The empty constructor never looks at them. Callers outside the class
     * reach the getters only after initialization completes, so they see the final values.
     * Constructor code that read a colour would get 0.
     */
    public static final ColorPalette INSTANCE = new ColorPalette();

    private ColorPalette() {}

    /**
     * Every call passes 255 (opaque) as its last argument and varies only the first three.
     * Keep that shape when adding entries so they stay comparable with the rest of the table.
     */
    private static final long COLOR_2 = ColorKt.Color(0, 0, 0, 255);
    /**
     * Takes the same arguments as COLOR_2, so both fields hold the identical long and compare
     * equal with ==. The same holds for every repeated triple here, such as the (0, 0, 0) entries
     * at COLOR_16, COLOR_29 and COLOR_42.
     */
    private static final long COLOR_3 = ColorKt.Color(0, 0, 0, 255);
    /**
     * This is the dark head of the first run. After the white COLOR_5, COLOR_6 (6, 46, 111)
     * through COLOR_15 (250, 251, 255) never lower any component from one field to the next, so
     * within that stretch a higher number means a lighter colour.
     */
    private static final long COLOR_4 = ColorKt.Color(4, 30, 73, 255);
    /**
     * In most runs white sits between the dark head and the rising shades, so numbering order is
     * not lightness order across a whole run: COLOR_5 is brighter than both COLOR_4 and COLOR_6.
     */
    private static final long COLOR_5 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_6 = ColorKt.Color(6, 46, 111, 255);
    private static final long COLOR_7 = ColorKt.Color(8, 66, 160, 255);
    private static final long COLOR_8 = ColorKt.Color(11, 87, 208, 255);
    private static final long COLOR_9 = ColorKt.Color(27, 110, 243, 255);
    private static final long COLOR_10 = ColorKt.Color(76, 141, 246, 255);
    private static final long COLOR_11 = ColorKt.Color(124, 172, 248, 255);
    private static final long COLOR_12 = ColorKt.Color(168, 199, 250, 255);
    private static final long COLOR_13 = ColorKt.Color(211, 227, 253, 255);
    private static final long COLOR_14 = ColorKt.Color(236, 243, 254, 255);
    private static final long COLOR_15 = ColorKt.Color(250, 251, 255, 255);
    /**
     * Each run from here through COLOR_93 has thirteen fields: black, a dark head, white, then ten
     * shades. In this first one, red goes 0, 0, 0, 4, 57, 90, 127, 194, 223, 247 across COLOR_19
     * to COLOR_28.
     */
    private static final long COLOR_16 = ColorKt.Color(0, 0, 0, 255);
    private static final long COLOR_17 = ColorKt.Color(0, 29, 53, 255);
    private static final long COLOR_18 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_19 = ColorKt.Color(0, 51, 85, 255);
    private static final long COLOR_20 = ColorKt.Color(0, 74, 119, 255);
    private static final long COLOR_21 = ColorKt.Color(0, 99, 155, 255);
    private static final long COLOR_22 = ColorKt.Color(4, 125, 183, 255);
    private static final long COLOR_23 = ColorKt.Color(57, 152, 211, 255);
    private static final long COLOR_24 = ColorKt.Color(90, 179, 240, 255);
    private static final long COLOR_25 = ColorKt.Color(127, 207, 255, 255);
    private static final long COLOR_26 = ColorKt.Color(194, 231, 255, 255);
    private static final long COLOR_27 = ColorKt.Color(223, 243, 255, 255);
    private static final long COLOR_28 = ColorKt.Color(247, 252, 255, 255);
    /**
     * COLOR_29 through COLOR_41 take the same arguments, pair by pair, as COLOR_116 through
     * COLOR_128; for example COLOR_34 and COLOR_121 are both (179, 38, 30). They are separate
     * fields, so editing one run leaves the other unchanged.
     */
    private static final long COLOR_29 = ColorKt.Color(0, 0, 0, 255);
    private static final long COLOR_30 = ColorKt.Color(65, 14, 11, 255);
    private static final long COLOR_31 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_32 = ColorKt.Color(96, 20, 16, 255);
    private static final long COLOR_33 = ColorKt.Color(140, 29, 24, 255);
    private static final long COLOR_34 = ColorKt.Color(179, 38, 30, 255);
    private static final long COLOR_35 = ColorKt.Color(220, 54, 46, 255);
    private static final long COLOR_36 = ColorKt.Color(228, 105, 98, 255);
    private static final long COLOR_37 = ColorKt.Color(236, 146, 142, 255);
    private static final long COLOR_38 = ColorKt.Color(242, 184, 181, 255);
    private static final long COLOR_39 = ColorKt.Color(249, 222, 220, 255);
    private static final long COLOR_40 = ColorKt.Color(252, 238, 238, 255);
    private static final long COLOR_41 = ColorKt.Color(255, 251, 249, 255);
    /**
     * In this run green is the largest component from COLOR_45 (10, 56, 24) up to COLOR_54 (242,
     * 255, 238), and all three components rise at every step.
     */
    private static final long COLOR_42 = ColorKt.Color(0, 0, 0, 255);
    private static final long COLOR_43 = ColorKt.Color(7, 39, 17, 255);
    private static final long COLOR_44 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_45 = ColorKt.Color(10, 56, 24, 255);
    private static final long COLOR_46 = ColorKt.Color(15, 82, 35, 255);
    private static final long COLOR_47 = ColorKt.Color(20, 108, 46, 255);
    private static final long COLOR_48 = ColorKt.Color(25, 134, 57, 255);
    private static final long COLOR_49 = ColorKt.Color(30, 164, 70, 255);
    private static final long COLOR_50 = ColorKt.Color(55, 190, 95, 255);
    private static final long COLOR_51 = ColorKt.Color(109, 213, 140, 255);
    private static final long COLOR_52 = ColorKt.Color(196, 238, 208, 255);
    private static final long COLOR_53 = ColorKt.Color(231, 248, 237, 255);
    private static final long COLOR_54 = ColorKt.Color(242, 255, 238, 255);
    private static final long COLOR_55 = ColorKt.Color(0, 0, 0, 255);
    /**
     * Components climb from COLOR_58 (41, 61, 47) to COLOR_66 (246, 250, 247). COLOR_67 then
     * repeats the arguments of COLOR_54.
     */
    private static final long COLOR_56 = ColorKt.Color(34, 53, 39, 255);
    private static final long COLOR_57 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_58 = ColorKt.Color(41, 61, 47, 255);
    private static final long COLOR_59 = ColorKt.Color(67, 88, 73, 255);
    private static final long COLOR_60 = ColorKt.Color(86, 112, 93, 255);
    private static final long COLOR_61 = ColorKt.Color(110, 136, 118, 255);
    private static final long COLOR_62 = ColorKt.Color(143, 170, 151, 255);
    private static final long COLOR_63 = ColorKt.Color(177, 204, 185, 255);
    private static final long COLOR_64 = ColorKt.Color(208, 228, 213, 255);
    private static final long COLOR_65 = ColorKt.Color(232, 245, 236, 255);
    private static final long COLOR_66 = ColorKt.Color(246, 250, 247, 255);
    private static final long COLOR_67 = ColorKt.Color(242, 255, 238, 255);
    private static final long COLOR_68 = ColorKt.Color(0, 0, 0, 255);
    /**
     * COLOR_69 and COLOR_71 through COLOR_79 pass one number for red, green and blue alike, rising
     * from 31 to 242. COLOR_80 (253, 252, 251) is the only field in this run whose components
     * differ.
     */
    private static final long COLOR_69 = ColorKt.Color(31, 31, 31, 255);
    private static final long COLOR_70 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_71 = ColorKt.Color(48, 48, 48, 255);
    private static final long COLOR_72 = ColorKt.Color(71, 71, 71, 255);
    private static final long COLOR_73 = ColorKt.Color(94, 94, 94, 255);
    private static final long COLOR_74 = ColorKt.Color(117, 117, 117, 255);
    private static final long COLOR_75 = ColorKt.Color(143, 143, 143, 255);
    private static final long COLOR_76 = ColorKt.Color(171, 171, 171, 255);
    private static final long COLOR_77 = ColorKt.Color(199, 199, 199, 255);
    private static final long COLOR_78 = ColorKt.Color(227, 227, 227, 255);
    private static final long COLOR_79 = ColorKt.Color(242, 242, 242, 255);
    private static final long COLOR_80 = ColorKt.Color(253, 252, 251, 255);
    private static final long COLOR_81 = ColorKt.Color(0, 0, 0, 255);
    /**
     * These are close to the previous run but never equal. In COLOR_82 and COLOR_84 through
     * COLOR_93 green is the largest component in every field; for example COLOR_85 is (68, 71,
     * 70).
     */
    private static final long COLOR_82 = ColorKt.Color(25, 29, 28, 255);
    private static final long COLOR_83 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_84 = ColorKt.Color(45, 49, 47, 255);
    private static final long COLOR_85 = ColorKt.Color(68, 71, 70, 255);
    private static final long COLOR_86 = ColorKt.Color(92, 95, 94, 255);
    private static final long COLOR_87 = ColorKt.Color(116, 119, 117, 255);
    private static final long COLOR_88 = ColorKt.Color(142, 145, 143, 255);
    private static final long COLOR_89 = ColorKt.Color(169, 172, 170, 255);
    private static final long COLOR_90 = ColorKt.Color(196, 199, 197, 255);
    private static final long COLOR_91 = ColorKt.Color(225, 227, 225, 255);
    private static final long COLOR_92 = ColorKt.Color(239, 242, 239, 255);
    private static final long COLOR_93 = ColorKt.Color(250, 253, 251, 255);
    /**
     * This run has no black or white. COLOR_94 (31, 36, 33) through COLOR_103 (221, 220, 217)
     * raise all three components at each step, and COLOR_104 (255, 251, 254) closes it. COLOR_105
     * to COLOR_115 follow the same eleven-field shape, with COLOR_115 repeating COLOR_104.
     */
    private static final long COLOR_94 = ColorKt.Color(31, 36, 33, 255);
    private static final long COLOR_95 = ColorKt.Color(50, 58, 53, 255);
    private static final long COLOR_96 = ColorKt.Color(71, 80, 74, 255);
    private static final long COLOR_97 = ColorKt.Color(97, 105, 98, 255);
    private static final long COLOR_98 = ColorKt.Color(111, 119, 111, 255);
    private static final long COLOR_99 = ColorKt.Color(127, 131, 124, 255);
    private static final long COLOR_100 = ColorKt.Color(151, 153, 146, 255);
    private static final long COLOR_101 = ColorKt.Color(173, 173, 168, 255);
    private static final long COLOR_102 = ColorKt.Color(201, 200, 196, 255);
    private static final long COLOR_103 = ColorKt.Color(221, 220, 217, 255);
    private static final long COLOR_104 = ColorKt.Color(255, 251, 254, 255);
    private static final long COLOR_105 = ColorKt.Color(29, 37, 32, 255);
    private static final long COLOR_106 = ColorKt.Color(45, 58, 50, 255);
    private static final long COLOR_107 = ColorKt.Color(64, 82, 70, 255);
    private static final long COLOR_108 = ColorKt.Color(90, 109, 92, 255);
    private static final long COLOR_109 = ColorKt.Color(104, 122, 104, 255);
    private static final long COLOR_110 = ColorKt.Color(127, 134, 121, 255);
    private static final long COLOR_111 = ColorKt.Color(155, 158, 146, 255);
    private static final long COLOR_112 = ColorKt.Color(179, 179, 170, 255);
    private static final long COLOR_113 = ColorKt.Color(204, 202, 195, 255);
    private static final long COLOR_114 = ColorKt.Color(224, 222, 215, 255);
    private static final long COLOR_115 = ColorKt.Color(255, 251, 254, 255);
    /**
     * This repeats the COLOR_29 run. Only the earlier copy has getters, and getColor30, getColor33
     * or getColor34 return the values these fields hold.
     */
    private static final long COLOR_116 = ColorKt.Color(0, 0, 0, 255);
    private static final long COLOR_117 = ColorKt.Color(65, 14, 11, 255);
    private static final long COLOR_118 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_119 = ColorKt.Color(96, 20, 16, 255);
    private static final long COLOR_120 = ColorKt.Color(140, 29, 24, 255);
    private static final long COLOR_121 = ColorKt.Color(179, 38, 30, 255);
    private static final long COLOR_122 = ColorKt.Color(220, 54, 46, 255);
    private static final long COLOR_123 = ColorKt.Color(228, 105, 98, 255);
    private static final long COLOR_124 = ColorKt.Color(236, 146, 142, 255);
    private static final long COLOR_125 = ColorKt.Color(242, 184, 181, 255);
    private static final long COLOR_126 = ColorKt.Color(249, 222, 220, 255);
    private static final long COLOR_127 = ColorKt.Color(252, 238, 238, 255);
    private static final long COLOR_128 = ColorKt.Color(255, 251, 249, 255);
    private static final long COLOR_129 = ColorKt.Color(0, 0, 0, 255);
    /**
     * Dark head of a thirteen-field run whose shades rise in every component, from COLOR_132 (73,
     * 37, 50) to COLOR_141 (255, 251, 250). Red holds at 255 from COLOR_139 while green and blue
     * keep climbing.
     */
    private static final long COLOR_130 = ColorKt.Color(49, 17, 29, 255);
    private static final long COLOR_131 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_132 = ColorKt.Color(73, 37, 50, 255);
    private static final long COLOR_133 = ColorKt.Color(99, 59, 72, 255);
    private static final long COLOR_134 = ColorKt.Color(125, 82, 96, 255);
    private static final long COLOR_135 = ColorKt.Color(152, 105, 119, 255);
    private static final long COLOR_136 = ColorKt.Color(181, 131, 146, 255);
    private static final long COLOR_137 = ColorKt.Color(210, 157, 172, 255);
    private static final long COLOR_138 = ColorKt.Color(239, 184, 200, 255);
    private static final long COLOR_139 = ColorKt.Color(255, 216, 228, 255);
    private static final long COLOR_140 = ColorKt.Color(255, 236, 241, 255);
    private static final long COLOR_141 = ColorKt.Color(255, 251, 250, 255);
    /**
     * An extra white entry before the black one makes this final run fourteen fields long, like
     * the first run, which has black twice at COLOR_2 and COLOR_3.
     */
    private static final long COLOR_142 = ColorKt.Color(255, 255, 255, 255);
    private static final long COLOR_143 = ColorKt.Color(0, 0, 0, 255);
    private static final long COLOR_144 = ColorKt.Color(66, 31, 0, 255);
    private static final long COLOR_145 = ColorKt.Color(255, 255, 255, 255);
    /**
     * From COLOR_146 (86, 45, 0) to COLOR_155 (255, 251, 240) red and green rise, while blue stays
     * 0 until COLOR_152 (255, 187, 41).
     */
    private static final long COLOR_146 = ColorKt.Color(86, 45, 0, 255);
    private static final long COLOR_147 = ColorKt.Color(117, 66, 0, 255);
    private static final long COLOR_148 = ColorKt.Color(148, 87, 0, 255);
    private static final long COLOR_149 = ColorKt.Color(178, 108, 0, 255);
    private static final long COLOR_150 = ColorKt.Color(214, 132, 0, 255);
    private static final long COLOR_151 = ColorKt.Color(240, 157, 0, 255);
    private static final long COLOR_152 = ColorKt.Color(255, 187, 41, 255);
    private static final long COLOR_153 = ColorKt.Color(255, 223, 153, 255);
    private static final long COLOR_154 = ColorKt.Color(255, 240, 209, 255);
    private static final long COLOR_155 = ColorKt.Color(255, 251, 240, 255);

    /**
     * Only these forty getters reach outside the class. They are grouped by run, not by number. No
     * getter exists for COLOR_2 to COLOR_29 or for COLOR_61 to COLOR_63, among others. Each
     * returns a primitive long by value, so nothing a caller does can alter the table.
     */
    public final long getColor58() { return COLOR_58; }
    public final long getColor59() { return COLOR_59; }
    public final long getColor60() { return COLOR_60; }
    public final long getColor64() { return COLOR_64; }
    public final long getColor65() { return COLOR_65; }
    /**
     * getColor47, getColor51, getColor52, getColor65, getColor94, getColor95, getColor107 and
     * getColor139 are read by both ContentColors and OutlineColors. Changing the arguments behind
     * them changes colours in both.
     */
    public final long getColor130() { return COLOR_130; }
    public final long getColor131() { return COLOR_131; }
    public final long getColor132() { return COLOR_132; }
    public final long getColor133() { return COLOR_133; }
    public final long getColor134() { return COLOR_134; }
    public final long getColor138() { return COLOR_138; }
    public final long getColor139() { return COLOR_139; }
    public final long getColor149() { return COLOR_149; }
    public final long getColor151() { return COLOR_151; }
    public final long getColor30() { return COLOR_30; }
    public final long getColor31() { return COLOR_31; }
    public final long getColor32() { return COLOR_32; }
    public final long getColor33() { return COLOR_33; }
    public final long getColor34() { return COLOR_34; }
    public final long getColor38() { return COLOR_38; }
    public final long getColor39() { return COLOR_39; }
    /**
     * COLOR_94 is copied into CONTENT_1, CONTENT_23, OUTLINE_2 and OUTLINE_18, the most reuse of
     * any entry with a getter.
     */
    public final long getColor94() { return COLOR_94; }
    public final long getColor95() { return COLOR_95; }
    public final long getColor102() { return COLOR_102; }
    public final long getColor103() { return COLOR_103; }
    public final long getColor104() { return COLOR_104; }
    public final long getColor107() { return COLOR_107; }
    public final long getColor109() { return COLOR_109; }
    public final long getColor110() { return COLOR_110; }
    public final long getColor112() { return COLOR_112; }
    public final long getColor113() { return COLOR_113; }
    public final long getColor43() { return COLOR_43; }
    /**
     * Returns white. getColor31, getColor57 and getColor131 return the same (255, 255, 255, 255)
     * long.
     */
    public final long getColor44() { return COLOR_44; }
    public final long getColor45() { return COLOR_45; }
    public final long getColor46() { return COLOR_46; }
    public final long getColor47() { return COLOR_47; }
    public final long getColor51() { return COLOR_51; }
    public final long getColor52() { return COLOR_52; }
    public final long getColor56() { return COLOR_56; }
    public final long getColor57() { return COLOR_57; }
}
