package app.theme;

import l1.u1_2;

/**
 * Immutable table of packed colour values, each built once by u1_2.f when this class initializes.
 * Every entry is a long, so callers copy the value out and nothing here can change after
 * initialization. The class is final with a private constructor, so INSTANCE is the only object
 * and all reads go through it.
 */
public final class ColorPalette {

    /**
     * Declared before every COLOR_ field. The initializers call a method, so these fields are not
     * compile-time constants and are set in source order after INSTANCE exists. The constructor
     * must therefore never read a COLOR_ field, or it would see 0 instead of the built value.
     */
    public static final ColorPalette INSTANCE = new ColorPalette();

    private ColorPalette() {}

    /**
     * Every call passes 0, 8 and null as its last three arguments and varies only the first three.
     * Keep that shape when adding entries so they stay comparable with the rest of the table.
     */
    private static final long COLOR_2 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_3 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_4 = u1_2.f(4, 30, 73, 0, 8, null);
    private static final long COLOR_5 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_6 = u1_2.f(6, 46, 111, 0, 8, null);
    private static final long COLOR_7 = u1_2.f(8, 66, 160, 0, 8, null);
    private static final long COLOR_8 = u1_2.f(11, 87, 208, 0, 8, null);
    private static final long COLOR_9 = u1_2.f(27, 110, 243, 0, 8, null);
    private static final long COLOR_10 = u1_2.f(76, 141, 246, 0, 8, null);
    private static final long COLOR_11 = u1_2.f(124, 172, 248, 0, 8, null);
    private static final long COLOR_12 = u1_2.f(168, 199, 250, 0, 8, null);
    private static final long COLOR_13 = u1_2.f(211, 227, 253, 0, 8, null);
    private static final long COLOR_14 = u1_2.f(236, 243, 254, 0, 8, null);
    private static final long COLOR_15 = u1_2.f(250, 251, 255, 0, 8, null);
    /**
     * Several entries are built from identical arguments. COLOR_2, 3, 16, 29, 42, 55, 68, 81, 116,
     * 129 and 143 all use (0, 0, 0), and COLOR_5, 18, 31, 44, 57, 70, 83, 118, 131, 142 and 145
     * all use (255, 255, 255). Equal arguments give equal longs, so code comparing colours by
     * value cannot tell these entries apart.
     */
    private static final long COLOR_16 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_17 = u1_2.f(0, 29, 53, 0, 8, null);
    private static final long COLOR_18 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_19 = u1_2.f(0, 51, 85, 0, 8, null);
    private static final long COLOR_20 = u1_2.f(0, 74, 119, 0, 8, null);
    private static final long COLOR_21 = u1_2.f(0, 99, 155, 0, 8, null);
    private static final long COLOR_22 = u1_2.f(4, 125, 183, 0, 8, null);
    private static final long COLOR_23 = u1_2.f(57, 152, 211, 0, 8, null);
    private static final long COLOR_24 = u1_2.f(90, 179, 240, 0, 8, null);
    private static final long COLOR_25 = u1_2.f(127, 207, 255, 0, 8, null);
    private static final long COLOR_26 = u1_2.f(194, 231, 255, 0, 8, null);
    private static final long COLOR_27 = u1_2.f(223, 243, 255, 0, 8, null);
    private static final long COLOR_28 = u1_2.f(247, 252, 255, 0, 8, null);
    private static final long COLOR_29 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_30 = u1_2.f(65, 14, 11, 0, 8, null);
    private static final long COLOR_31 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_32 = u1_2.f(96, 20, 16, 0, 8, null);
    private static final long COLOR_33 = u1_2.f(140, 29, 24, 0, 8, null);
    private static final long COLOR_34 = u1_2.f(179, 38, 30, 0, 8, null);
    private static final long COLOR_35 = u1_2.f(220, 54, 46, 0, 8, null);
    private static final long COLOR_36 = u1_2.f(228, 105, 98, 0, 8, null);
    private static final long COLOR_37 = u1_2.f(236, 146, 142, 0, 8, null);
    private static final long COLOR_38 = u1_2.f(242, 184, 181, 0, 8, null);
    private static final long COLOR_39 = u1_2.f(249, 222, 220, 0, 8, null);
    private static final long COLOR_40 = u1_2.f(252, 238, 238, 0, 8, null);
    private static final long COLOR_41 = u1_2.f(255, 251, 249, 0, 8, null);
    private static final long COLOR_42 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_43 = u1_2.f(7, 39, 17, 0, 8, null);
    private static final long COLOR_44 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_45 = u1_2.f(10, 56, 24, 0, 8, null);
    private static final long COLOR_46 = u1_2.f(15, 82, 35, 0, 8, null);
    private static final long COLOR_47 = u1_2.f(20, 108, 46, 0, 8, null);
    private static final long COLOR_48 = u1_2.f(25, 134, 57, 0, 8, null);
    private static final long COLOR_49 = u1_2.f(30, 164, 70, 0, 8, null);
    private static final long COLOR_50 = u1_2.f(55, 190, 95, 0, 8, null);
    private static final long COLOR_51 = u1_2.f(109, 213, 140, 0, 8, null);
    private static final long COLOR_52 = u1_2.f(196, 238, 208, 0, 8, null);
    private static final long COLOR_53 = u1_2.f(231, 248, 237, 0, 8, null);
    private static final long COLOR_54 = u1_2.f(242, 255, 238, 0, 8, null);
    private static final long COLOR_55 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_56 = u1_2.f(34, 53, 39, 0, 8, null);
    private static final long COLOR_57 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_58 = u1_2.f(41, 61, 47, 0, 8, null);
    private static final long COLOR_59 = u1_2.f(67, 88, 73, 0, 8, null);
    private static final long COLOR_60 = u1_2.f(86, 112, 93, 0, 8, null);
    private static final long COLOR_61 = u1_2.f(110, 136, 118, 0, 8, null);
    private static final long COLOR_62 = u1_2.f(143, 170, 151, 0, 8, null);
    private static final long COLOR_63 = u1_2.f(177, 204, 185, 0, 8, null);
    private static final long COLOR_64 = u1_2.f(208, 228, 213, 0, 8, null);
    private static final long COLOR_65 = u1_2.f(232, 245, 236, 0, 8, null);
    private static final long COLOR_66 = u1_2.f(246, 250, 247, 0, 8, null);
    /**
     * Same arguments as COLOR_54, so the two hold equal values.
     */
    private static final long COLOR_67 = u1_2.f(242, 255, 238, 0, 8, null);
    private static final long COLOR_68 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_69 = u1_2.f(31, 31, 31, 0, 8, null);
    private static final long COLOR_70 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_71 = u1_2.f(48, 48, 48, 0, 8, null);
    private static final long COLOR_72 = u1_2.f(71, 71, 71, 0, 8, null);
    private static final long COLOR_73 = u1_2.f(94, 94, 94, 0, 8, null);
    private static final long COLOR_74 = u1_2.f(117, 117, 117, 0, 8, null);
    private static final long COLOR_75 = u1_2.f(143, 143, 143, 0, 8, null);
    private static final long COLOR_76 = u1_2.f(171, 171, 171, 0, 8, null);
    private static final long COLOR_77 = u1_2.f(199, 199, 199, 0, 8, null);
    private static final long COLOR_78 = u1_2.f(227, 227, 227, 0, 8, null);
    private static final long COLOR_79 = u1_2.f(242, 242, 242, 0, 8, null);
    private static final long COLOR_80 = u1_2.f(253, 252, 251, 0, 8, null);
    private static final long COLOR_81 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_82 = u1_2.f(25, 29, 28, 0, 8, null);
    private static final long COLOR_83 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_84 = u1_2.f(45, 49, 47, 0, 8, null);
    private static final long COLOR_85 = u1_2.f(68, 71, 70, 0, 8, null);
    private static final long COLOR_86 = u1_2.f(92, 95, 94, 0, 8, null);
    private static final long COLOR_87 = u1_2.f(116, 119, 117, 0, 8, null);
    private static final long COLOR_88 = u1_2.f(142, 145, 143, 0, 8, null);
    /**
     * COLOR_117 through COLOR_128 repeat COLOR_30 through COLOR_41 argument for argument, in the
     * same order. Editing one run does not update the other; change both if they must stay equal.
     */
    private static final long COLOR_89 = u1_2.f(169, 172, 170, 0, 8, null);
    private static final long COLOR_90 = u1_2.f(196, 199, 197, 0, 8, null);
    private static final long COLOR_91 = u1_2.f(225, 227, 225, 0, 8, null);
    private static final long COLOR_92 = u1_2.f(239, 242, 239, 0, 8, null);
    private static final long COLOR_93 = u1_2.f(250, 253, 251, 0, 8, null);
    private static final long COLOR_94 = u1_2.f(31, 36, 33, 0, 8, null);
    private static final long COLOR_95 = u1_2.f(50, 58, 53, 0, 8, null);
    private static final long COLOR_96 = u1_2.f(71, 80, 74, 0, 8, null);
    private static final long COLOR_97 = u1_2.f(97, 105, 98, 0, 8, null);
    private static final long COLOR_98 = u1_2.f(111, 119, 111, 0, 8, null);
    private static final long COLOR_99 = u1_2.f(127, 131, 124, 0, 8, null);
    private static final long COLOR_100 = u1_2.f(151, 153, 146, 0, 8, null);
    private static final long COLOR_101 = u1_2.f(173, 173, 168, 0, 8, null);
    private static final long COLOR_102 = u1_2.f(201, 200, 196, 0, 8, null);
    private static final long COLOR_103 = u1_2.f(221, 220, 217, 0, 8, null);
    private static final long COLOR_104 = u1_2.f(255, 251, 254, 0, 8, null);
    private static final long COLOR_105 = u1_2.f(29, 37, 32, 0, 8, null);
    private static final long COLOR_106 = u1_2.f(45, 58, 50, 0, 8, null);
    private static final long COLOR_107 = u1_2.f(64, 82, 70, 0, 8, null);
    private static final long COLOR_108 = u1_2.f(90, 109, 92, 0, 8, null);
    private static final long COLOR_109 = u1_2.f(104, 122, 104, 0, 8, null);
    private static final long COLOR_110 = u1_2.f(127, 134, 121, 0, 8, null);
    private static final long COLOR_111 = u1_2.f(155, 158, 146, 0, 8, null);
    private static final long COLOR_112 = u1_2.f(179, 179, 170, 0, 8, null);
    private static final long COLOR_113 = u1_2.f(204, 202, 195, 0, 8, null);
    private static final long COLOR_114 = u1_2.f(224, 222, 215, 0, 8, null);
    /**
     * Same arguments as COLOR_104, so the two hold equal values.
     */
    private static final long COLOR_115 = u1_2.f(255, 251, 254, 0, 8, null);
    private static final long COLOR_116 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_117 = u1_2.f(65, 14, 11, 0, 8, null);
    private static final long COLOR_118 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_119 = u1_2.f(96, 20, 16, 0, 8, null);
    private static final long COLOR_120 = u1_2.f(140, 29, 24, 0, 8, null);
    private static final long COLOR_121 = u1_2.f(179, 38, 30, 0, 8, null);
    private static final long COLOR_122 = u1_2.f(220, 54, 46, 0, 8, null);
    private static final long COLOR_123 = u1_2.f(228, 105, 98, 0, 8, null);
    private static final long COLOR_124 = u1_2.f(236, 146, 142, 0, 8, null);
    private static final long COLOR_125 = u1_2.f(242, 184, 181, 0, 8, null);
    private static final long COLOR_126 = u1_2.f(249, 222, 220, 0, 8, null);
    private static final long COLOR_127 = u1_2.f(252, 238, 238, 0, 8, null);
    private static final long COLOR_128 = u1_2.f(255, 251, 249, 0, 8, null);
    private static final long COLOR_129 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_130 = u1_2.f(49, 17, 29, 0, 8, null);
    private static final long COLOR_131 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_132 = u1_2.f(73, 37, 50, 0, 8, null);
    private static final long COLOR_133 = u1_2.f(99, 59, 72, 0, 8, null);
    private static final long COLOR_134 = u1_2.f(125, 82, 96, 0, 8, null);
    private static final long COLOR_135 = u1_2.f(152, 105, 119, 0, 8, null);
    private static final long COLOR_136 = u1_2.f(181, 131, 146, 0, 8, null);
    private static final long COLOR_137 = u1_2.f(210, 157, 172, 0, 8, null);
    private static final long COLOR_138 = u1_2.f(239, 184, 200, 0, 8, null);
    private static final long COLOR_139 = u1_2.f(255, 216, 228, 0, 8, null);
    private static final long COLOR_140 = u1_2.f(255, 236, 241, 0, 8, null);
    private static final long COLOR_141 = u1_2.f(255, 251, 250, 0, 8, null);
    private static final long COLOR_142 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_143 = u1_2.f(0, 0, 0, 0, 8, null);
    private static final long COLOR_144 = u1_2.f(66, 31, 0, 0, 8, null);
    private static final long COLOR_145 = u1_2.f(255, 255, 255, 0, 8, null);
    private static final long COLOR_146 = u1_2.f(86, 45, 0, 0, 8, null);
    private static final long COLOR_147 = u1_2.f(117, 66, 0, 0, 8, null);
    private static final long COLOR_148 = u1_2.f(148, 87, 0, 0, 8, null);
    private static final long COLOR_149 = u1_2.f(178, 108, 0, 0, 8, null);
    private static final long COLOR_150 = u1_2.f(214, 132, 0, 0, 8, null);
    private static final long COLOR_151 = u1_2.f(240, 157, 0, 0, 8, null);
    private static final long COLOR_152 = u1_2.f(255, 187, 41, 0, 8, null);
    private static final long COLOR_153 = u1_2.f(255, 223, 153, 0, 8, null);
    private static final long COLOR_154 = u1_2.f(255, 240, 209, 0, 8, null);
    private static final long COLOR_155 = u1_2.f(255, 251, 240, 0, 8, null);

    /**
     * Only entries with a getter are readable outside this class. ContentColors and OutlineColors
     * read through these methods, so renaming or removing a getter breaks their static
     * initializers and fails class loading. Each getter returns the stored long and does no work
     * per call.
     */
    public final long getColor58() { return COLOR_58; }
    public final long getColor59() { return COLOR_59; }
    public final long getColor60() { return COLOR_60; }
    public final long getColor64() { return COLOR_64; }
    public final long getColor65() { return COLOR_65; }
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
    public final long getColor44() { return COLOR_44; }
    public final long getColor45() { return COLOR_45; }
    public final long getColor46() { return COLOR_46; }
    public final long getColor47() { return COLOR_47; }
    public final long getColor51() { return COLOR_51; }
    public final long getColor52() { return COLOR_52; }
    public final long getColor56() { return COLOR_56; }
    public final long getColor57() { return COLOR_57; }
}
