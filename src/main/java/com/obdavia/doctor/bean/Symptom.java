/*
 * Groups the symptoms of one body part. It holds a name, a partsId, an identification code and a
 * childList of Symptom_Disease entries. As the sample shows, the name can carry a count in
 * parentheses. That count is only part of the text and is never computed from childList, so the
 * two can disagree.
 */
package com.obdavia.doctor.bean;

import java.util.List;

public class Symptom {
        /**
         * name : 皮肤（13）
         * partsId : 1
         * childList : [{"symptom_name":"紫癜点","symptomId":2157},{"symptom_name":"淤斑","symptomId":2158},{"symptom_name":"皮肤发热","symptomId":2170},{"symptom_name":"皮肤发凉","symptomId":2171},{"symptom_name":"皮肤水疱","symptomId":2174},{"symptom_name":"皮肤毛细血管高渗","symptomId":2175},{"symptom_name":"皮肤苍白","symptomId":2176},{"symptom_name":"皮肤沙砾音","symptomId":2182},{"symptom_name":"皮肤发绀","symptomId":2183},{"symptom_name":"皮肤潮红","symptomId":2211},{"symptom_name":"皮肤针刺样疼痛","symptomId":2232},{"symptom_name":"皮肤下垂","symptomId":2243},{"symptom_name":"皮肤表面结节或包块","symptomId":2412}]
         * identification : s
         */

        private String name;
        /**
         * The partsId is an int, so it reads 0 when it is never set.
         */
        private int partsId;
        private String identification;
        /**
         * The child list stays null until it is set. The getter returns the stored list itself, so
         * a caller's edits change this Symptom.
         */
        private List<Symptom_Disease> childList;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPartsId() {
            return partsId;
        }

        public void setPartsId(int partsId) {
            this.partsId = partsId;
        }

        public List<Symptom_Disease> getChildList() {
            return childList;
        }

        public void setChildList(List<Symptom_Disease> childList) {
            this.childList = childList;
        }

        public String getIdentification() {
            return identification;
        }

        public void setIdentification(String identification) {
            this.identification = identification;
        }

}
