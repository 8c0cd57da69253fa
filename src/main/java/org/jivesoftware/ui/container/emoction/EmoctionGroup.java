package org.jivesoftware.ui.container.emoction;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分组: a named group of custom emoticons, as kept in the emoticon config file
 * (EmoctionXMLOperator). Each emoticon is the name of an image file in the emoticon directory.
 */
public class EmoctionGroup {

    private String group;

    private final List<String> emoctions = new ArrayList<String>();

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * 添加一个表情
     * @param file 表情文件名称
     */
    public void addEmoction(String file) {
        emoctions.add(file);
    }

    /**
     * @return the emoticon file names, in the order they were added
     */
    public List<String> getEmoctions() {
        return emoctions;
    }
}
