/*
 * Supplies the fixed choice lists for a user profile form: professions, privacy levels, positions,
 * genders, months, days, years, blood types, star signs and zodiac animals, plus two ';'-joined
 * strings for genders and age ranges. Each getter builds a new array on each call, so a caller may
 * change its copy without affecting later results. Only the gender list is localised, through Res;
 * every other list is made of literal strings.
 */
package org.jivesoftware.spark.common;

import org.jivesoftware.resource.Res;

public class CommonProfile {

    /**
     * get professions
     *
     * @return professions
     */
    public static String[] getProfessions() {
        // Index 0 is an empty string, so the 25 real entries start at index 1 and a selection at
        // index 0 carries no value.
        String[] profes = {
                "",
                "人事招聘",
                "广告公关",
                "软件/网络",
                "计算机业",
                "企业服务",
                "教育/科研",
                "投资业",
                "贸易",
                "媒体",
                "文化艺术",
                "法律",
                "金融财务",
                "销售/市场",
                "餐饮/旅游/娱乐/体育",
                "服务业",
                "消费品",
                "房地产/建筑/装潢",
                "医疗保健",
                "运输物流",
                "制造加工业",
                "农林牧渔业",
                "政府及公共事业机构",
                "非盈利机构/协会/社团",
                "学生",
                "待业"
        };
        return profes;
    }

    /**
     * get privacies
     *
     * @return privacies
     */
    public static String[] getPrivaces() {
        // Three levels ordered from fully visible, through friends only, to fully private; unlike
        // professions and positions there is no empty first entry.
        String[] prias = {
                "完全可见",
                "仅好友可见",
                "完全保密"
        };
        return prias;
    }

    /**
     * get positions
     *
     * @return positions
     */
    public static String[] getPositions() {
        // As in getProfessions, index 0 is empty and the 22 positions follow it.
        String[] possions = {
                "",
                "院长",
                "校长",
                "厂长",
                "CEO/总裁",
                "董事长",
                "总经理",
                "常务副总",
                "副总",
                "总监",
                "助理",
                "产品经理",
                "项目经理",
                "主管",
                "主任",
                "科长",
                "财务总监",
                "工程师",
                "秘书",
                "会计",
                "出纳",
                "文员",
                "学生"
        };
        return possions;
    }

    /**
     * gendas, separated by ';'
     */
    public static String gendas = String.join(";", getGenda());

    /**
     * get gendas
     *
     * @return gendas
     */
    public static String[] getGenda() {
        // Two localised labels, male first, then female. The gendas field joins them once when the
        // class loads, so loading this class already calls Res.getString; with labels "M" and "F"
        // gendas holds "M;F".
        return new String[]{Res.getString("label.sex.male"),Res.getString("label.sex.female")};
    }

    /**
     * get month
     *
     * @return month
     */
    public static String[] getMonth() {
        // Entry i is month i+1, so index 0 is "1月" and index 11 is "12月".
        return new String[]{
                "1月",
                "2月",
                "3月",
                "4月",
                "5月",
                "6月",
                "7月",
                "8月",
                "9月",
                "10月",
                "11月",
                "12月"
        };
    }

    /**
     * get date
     *
     * @return date
     */
    public static String[] getDate() {
        // Entry i is day i+1, up to 31; the list is the same for every month.
        return new String[]{
                "1日",
                "2日",
                "3日",
                "4日",
                "5日",
                "6日",
                "7日",
                "8日",
                "9日",
                "10日",
                "11日",
                "12日",
                "13日",
                "14日",
                "15日",
                "16日",
                "17日",
                "18日",
                "19日",
                "20日",
                "21日",
                "22日",
                "23日",
                "24日",
                "25日",
                "26日",
                "27日",
                "28日",
                "29日",
                "30日",
                "31日"
        };
    }

    /**
     * get year
     *
     * @return year
     */
    public static String[] getYear() {
        // Newest first: index 0 is "2010年" and the last of the 61 entries is "1950年".
        String[] years = {
                "2010年", "2009年", "2008年", "2007年", "2006年", "2005年", "2004年",
                "2003年", "2002年", "2001年", "2000年", "1999年", "1998年", "1997年", "1996年",
                "1995年", "1994年", "1993年", "1992年", "1991年", "1990年", "1989年",
                "1988年", "1987年", "1986年", "1985年", "1984年", "1983年", "1982年",
                "1981年", "1980年", "1979年", "1978年", "1977年", "1976年", "1975年",
                "1974年", "1973年", "1972年", "1971年", "1970年", "1969年", "1968年",
                "1967年", "1966年", "1965年", "1964年", "1963年", "1962年", "1961年",
                "1960年", "1959年", "1958年", "1957年", "1956年", "1955年", "1954年",
                "1953年", "1952年", "1951年", "1950年"
        };
        // The year at index i is 2010 - i, so index 10 gives "2000年" and index 60 gives "1950年".
        return years;
    }

    /**
     * get bloods
     *
     * @return bloods
     */
    public static String[] getBloods() {
        // Four blood types in a fixed order: A, B, AB, O.
        String[] bloods = {
                "A型",
                "B型",
                "AB型",
                "O型"
        };
        return bloods;
    }

    /**
     * age ranges, separated by ';'
     */
    public static String ages = "15-20;21-25;26-30;31-35;36-40;41-45;46-100";

    /**
     * get consts
     *
     * @return consts
     */
    public static String[] getConsts() {
        // Twelve star-sign labels in the order listed here, which is not calendar order, so an
        // index cannot be derived from a birth date.
        String[] conss = {
                "双鱼座",
                "白羊座",
                "处女座",
                "金牛座",
                "巨蟹座",
                "魔蝎座",
                "射手座",
                "狮子座",
                "双子座",
                "天蝎座",
                "天枰座",
                "水瓶座"
        };
        return conss;
    }

    /**
     * get births
     *
     * @return births
     */
    public static String[] getBirths() {
        // Twelve animals in cycle order, starting with the rat.
        String[] zodiacAnimals = {
                "鼠",
                "牛",
                "虎",
                "兔",
                "龙",
                "蛇",
                "马",
                "羊",
                "猴",
                "鸡",
                "狗",
                "猪"
        };
        return zodiacAnimals;
    }


}
