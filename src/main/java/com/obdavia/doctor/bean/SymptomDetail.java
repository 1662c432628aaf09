/*
 * Holds the detail texts of one symptom in eight String fields. Their snake_case names match the
 * keys in the sample above. The sample shows that inspect, prevention and diseased_part can carry
 * HTML markup, such as paragraph tags with inline style and line breaks. The bean keeps this
 * markup as it is, so rendering these fields needs an HTML-aware view. Other fields can be empty
 * strings. Nothing here parses, trims or checks any value.
 */
package com.obdavia.doctor.bean;

public class SymptomDetail {
    /**
     * differential_diagnosis :
     * reason :
     * inspect : <p style=\"line-height: 25px;\">腹部B超或呼吸超声检查，血清去甲基雌酮。冠状动脉狭窄常规核素心肌显像或正电子显像的灵敏度与特异度。超声心动图检查，是无创性检出心肌缺血最常用的筛查方法，在心肌壁形态和肌力检查结果都正常的情况下，心尖部或心室壁可显示现存的小型梗死区，错综复杂的图像与心电图表现相一致。左心室壁节段运动障碍是超声对心肌顿抑的诊断依据。大多数患者呈短暂性异动，部分病例可呈运动障碍或矛盾运动。超声心动图检查，是无创性检出心肌缺血最常用的筛查方法，在心肌壁形态和肌力检查结果都正常的情况下，心尖部或心室壁可显示现存的小型梗死区，错综复杂的图像与心电图表现相一致。左心室壁节段运动障碍是超声对心肌顿抑的诊断依据。大多数患者呈短暂性异动，部分病例可呈运动障碍或矛盾运动。</p>
     * related_diseases :
     * prevention : <p style=\"line-height: 25px;\">腹部B超或呼吸超声检查，血清去甲基雌酮增加。冠状动脉狭窄、梗死严重者慎用。超声心动图检查，是无创性检出心肌缺血最常用的筛查方法，在心肌壁形态和肌力检查结果都正常的情况下，心尖部或心室壁可显示现存的小型梗死区，错综复杂的图像与心电图表现相一致。左心室壁节段运动障碍是超声对心肌顿抑的诊断依据。大多数患者呈短暂性异动，部分病例可呈运动障碍或矛盾运动。<br />
     * 腹部B超或呼吸超声检查，血清去甲基雌酮增加。冠状动脉狭窄、梗死严重者慎用。超声心动图检查，是无创性检出心肌缺血最常用的筛查方法，在心肌壁形态和肌力检查结果都正常的情况下，心尖部或心室壁可显示现存的小型梗死区，错综复杂的图像与心电图表现相一致。左心室壁节段运动障碍是超声对心肌顿抑的诊断依据。大多数患者呈短暂性异动，部分病例可呈运动障碍或矛盾运动。</p>
     * diseased_part : <p style=\"line-height: 25px;\">腹部B超或呼吸超声检查，血清去甲基雌酮增加。冠状动脉狭窄、梗死严重者禁用。超声心动图检查，是无创性检出心肌缺血最常用的筛查方法，在心肌壁形态和肌力检查结果都正常的情况下，心尖部或心室壁可显示现存的小型梗死区，错综复杂的图像与心电图表现相一致。左心室壁节段运动障碍是超声对心肌顿抑的诊断依据。大多数患者呈短暂性异动，部分病例可呈运动障碍或矛盾运动。</p>
     * dubordinate_department :
     * symptom_name : d
     */

    private String differential_diagnosis;
    private String reason;
    /**
     * The inspect text can be a long HTML fragment, and it is stored without being sanitized or
     * shortened.
     */
    private String inspect;
    private String related_diseases;
    /**
     * The prevention text can span several paragraphs joined by line breaks inside one HTML
     * paragraph, as in the sample.
     */
    private String prevention;
    private String diseased_part;
    private String dubordinate_department;
    /**
     * The symptom_name field has the same spelling as the field in Symptom_Disease.
     */
    private String symptom_name;

    public String getDifferential_diagnosis() {
        return differential_diagnosis;
    }

    public void setDifferential_diagnosis(String differential_diagnosis) {
        this.differential_diagnosis = differential_diagnosis;
    }

    public String getDiseased_part() {
        return diseased_part;
    }

    public void setDiseased_part(String diseased_part) {
        this.diseased_part = diseased_part;
    }

    public String getDubordinate_department() {
        return dubordinate_department;
    }

    public void setDubordinate_department(String dubordinate_department) {
        this.dubordinate_department = dubordinate_department;
    }

    public String getInspect() {
        return inspect;
    }

    public void setInspect(String inspect) {
        this.inspect = inspect;
    }

    public String getPrevention() {
        return prevention;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRelated_diseases() {
        return related_diseases;
    }

    public void setRelated_diseases(String related_diseases) {
        this.related_diseases = related_diseases;
    }

    public String getSymptom_name() {
        return symptom_name;
    }

    public void setSymptom_name(String symptom_name) {
        this.symptom_name = symptom_name;
    }
}
