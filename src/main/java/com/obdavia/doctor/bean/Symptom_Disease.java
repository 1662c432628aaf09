/*
 * Holds one entry of a Symptom's childList: a symptom's name and its numeric id, with plain
 * accessors. The field names match the keys in the sample below. Because symptomId is an int, it
 * reads 0 when never set.
 */
package com.obdavia.doctor.bean;

public class Symptom_Disease {

        /**
         * symptom_name : 紫癜点
         * symptomId : 2157
         */

        private String symptom_name;
        private int symptomId;

        public int getSymptomId() {
            return symptomId;
        }

        public void setSymptomId(int symptomId) {
            this.symptomId = symptomId;
        }

        public String getSymptom_name() {
            return symptom_name;
        }

        public void setSymptom_name(String symptom_name) {
            this.symptom_name = symptom_name;
        }
}
