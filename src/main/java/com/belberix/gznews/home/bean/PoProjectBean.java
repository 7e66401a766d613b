/*
 * Describes a project by its code, name, main picture, details and an integer weight. All are
 * plain fields with matching getters and setters.
 */
package com.belberix.gznews.home.bean;

public class PoProjectBean {
    private String projectCode;
    private String projiectName;
    private String proectMainPic;
    /**
     * Starts at zero when it is never set, because it is a primitive int; the string fields start
     * as null.
     */
    private int projectWeight;
    private String projectDetails;

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * The accessor names match the field spellings exactly as they stand, so any code that looks
     * them up must use these spellings.
     */
    public String getProjiectName() {
        return projiectName;
    }

    public void setProjiectName(String projiectName) {
        this.projiectName = projiectName;
    }

    public String getProectMainPic() {
        return proectMainPic;
    }

    public void setProectMainPic(String proectMainPic) {
        this.proectMainPic = proectMainPic;
    }

    public int getProjectWeight() {
        return projectWeight;
    }

    public void setProjectWeight(int projectWeight) {
        this.projectWeight = projectWeight;
    }

    public String getProjectDetails() {
        return projectDetails;
    }

    public void setProjectDetails(String projectDetails) {
        this.projectDetails = projectDetails;
    }
}
