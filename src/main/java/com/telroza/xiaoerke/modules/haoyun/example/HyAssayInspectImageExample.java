/*
 * Selects the image rows of one assay inspection by hy_assay_inspect_id; a null id throws
 * RuntimeException rather than matching rows that have no parent.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyAssayInspectImageExample extends BaseExample<HyAssayInspectImageExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andHyAssayInspectIdEqualTo(String value) {
            return addCriterion("hy_assay_inspect_id =", value);
        }
    }
}
