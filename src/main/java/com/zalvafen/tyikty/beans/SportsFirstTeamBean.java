/*
 * Public-field holder for a starting-lineup reply: a code and an Info that holds a list of
 * Info_Result player rows and a total, with no accessors or logic.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

/**
 * 球员首发接口Bean. 获取Json自定义类
 * */
public class SportsFirstTeamBean {

    public int code;
    public Info info;

    public class Info {

        public ArrayList<Info_Result> result;
        public int total;

    }

    public static class Info_Result {

        public int id;
        public int scheduleid;
        public int teamid;
        public String positioncnname;
        public int playernumber;
        public String playercnalias;
        public int ishome;

    }
}
