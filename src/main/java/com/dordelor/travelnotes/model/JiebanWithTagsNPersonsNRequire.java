/*
 * Adds participants, tags, a requirement object and huanXinGroupId on top of
 * JiebanWithCountNOwnerNPoints.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

/**结伴信息详情：包括标签、要求、参与人员
 */
public class JiebanWithTagsNPersonsNRequire extends JiebanWithCountNOwnerNPoints {

    private List<JiebanPeopleWithOwner> peopleList;
    private String huanXinGroupId;
    private List<Tag> tags;

    public List<JiebanPeopleWithOwner> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<JiebanPeopleWithOwner> peopleList) {
        this.peopleList = peopleList;
    }

    public String getHuanXinGroupId() {
        return huanXinGroupId;
    }

    public void setHuanXinGroupId(String huanXinGroupId) {
        this.huanXinGroupId = huanXinGroupId;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * This is an alias of getPeopleList over the same peopleList field, so setting through either
     * name changes what both return.
     */
    public List<JiebanPeopleWithOwner> getPersonList() {
        return peopleList;
    }

    public void setPersonList(List<JiebanPeopleWithOwner> personList) {
        this.peopleList = personList;
    }

    public JiebanRequire getRequire() {
        return require;
    }

    public void setRequire(JiebanRequire require) {
        this.require = require;
    }

    /**
     * It is declared last but is used like the other fields through getRequire and setRequire, and
     * it is null until set.
     */
    private JiebanRequire require;
}
