package app.settings;

import java.util.List;

import collections.CollectionDefaults;

import alredor.core.Language;

public final class Languages {
    public static final Languages INSTANCE = new Languages();
    /**
     * Each code passes Language.checkName once, at class load.
     */
    private static final String uzbekCode = Language.checkName("uz");
    private static final String zazaCode = Language.checkName("zz");
    private static final String russianCode = Language.checkName("ru");
    /**
     * Order is fixed as Uzbek, Zaza, Russian. This must stay below the codes because static
     * initialisers run in textual order.
     */
    private static final List languages = CollectionDefaults.listOf(new Language[]{Language.box(Languages.uzbekCode), Language.box(Languages.zazaCode), Language.box(Languages.russianCode)});

    public final List getLanguages() {
        return languages;
    }

    public final String getRussianCode() {
        return russianCode;
    }

    public final String getUzbekCode() {
        return uzbekCode;
    }

    public final String getZazaCode() {
        return zazaCode;
    }

    private Languages() {
    }
}
