/*
 * Filters article collection rows by article id, a list of article ids, user or del_flag; chaining
 * andUserIdEqualTo with andArticleIdIn keeps only that user's rows among the listed articles.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class HyArticleCollectExample extends BaseExample<HyArticleCollectExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andArticleIdEqualTo(String value) {
            return addCriterion("article_id =", value);
        }

        public Criteria andArticleIdIn(List<String> value) {
            return addCriterion("article_id in", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
