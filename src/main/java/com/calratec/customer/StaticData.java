package com.calratec.customer;

import androidx.core.content.ContextCompat;

import com.calratec.customer.bean.cloud.SettingsBaseBean;
import com.calratec.customer.bean.local.LanguageBean;
import com.calratec.customer.enums.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Data shared by every screen for the life of the process.
 */
public class StaticData {

    /** The shop's settings, replaced once settings/base has been fetched. */
    public static SettingsBaseBean settingsBaseBean = new SettingsBaseBean();

    /** The languages the app offers; ids are the server's language ids. */
    public static List<LanguageBean> languageList = new ArrayList<>();

    private static final int[] languageIcons = {R.drawable.ic_flag_en, R.drawable.ic_flag_zh, R.drawable.ic_flag_it, R.drawable.ic_xibanya};

    public static List<LanguageBean> getLanguageList() {
        if (languageList.isEmpty()) {
            for (Language language : Language.values()) {
                languageList.add(new LanguageBean(language.ordinal() + 1, language.getTitle(), language.getCode(),
                        language.getApiCode(), language.getCurrency(), false,
                        ContextCompat.getDrawable(App.instance, languageIcons[language.ordinal()])));
            }
        }
        return languageList;
    }
}
