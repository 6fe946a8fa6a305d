package com.calratec.customer.bean.cloud;

import java.util.List;

/**
 * Holds translation results, each a language_id with its text. Unlike most beans here, every field
 * has a setter, so results can be built or replaced in code, and setResults swaps the whole list
 * reference.
 */
public class TranslateBean extends BaseBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {
        private int language_id;
        private String text;

        public int getLanguage_id() {
            return language_id;
        }

        public void setLanguage_id(int language_id) {
            this.language_id = language_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
