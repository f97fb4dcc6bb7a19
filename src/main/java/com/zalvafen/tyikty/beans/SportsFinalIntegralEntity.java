/*
 * Models a league standings reply: code, msg, a checkOk flag and a SportsFinalIntegralInfo that
 * holds a list of result rows and a total. Each row is a SportsFinalIntegralInfoResult with team
 * names, logo strings, score strings, integer ids and an integer date. The classes only store
 * values that are set on them; no method checks the values or links total to the size of the list.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 联赛积分表 获取Json自定义类
 * */
public class SportsFinalIntegralEntity {

    /**
     * Defaults to false and changes only through setCheckOk; nothing in this class derives it from
     * code.
     */
    private boolean checkOk;

    private int code;

    private SportsFinalIntegralInfo info;

    private String msg;

    public int getCode() {
        return this.code;
    }

    public SportsFinalIntegralInfo getInfo() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isCheckOk() {
        return this.checkOk;
    }

    public void setCheckOk(boolean checkOk) {
        this.checkOk = checkOk;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(SportsFinalIntegralInfo info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * SportsFinalIntegralEntity and cannot be created without one. The static row class below has
     * no such tie.
     */
    public class SportsFinalIntegralInfo {

        /**
         * Stays null until setResult is called; total is stored on its own rather than computed
         * from result.size(), so the two values can differ.
         */
        private ArrayList<SportsFinalIntegralInfoResult> result;

        private int total;

        public ArrayList<SportsFinalIntegralInfoResult> getResult() {
            return this.result;
        }

        public int getTotal() {
            return this.total;
        }

        public void setResult(ArrayList<SportsFinalIntegralInfoResult> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * Declared static, so rows can be created and held on their own without an entity instance,
     * for example when a list is built separately.
     */
    public static class SportsFinalIntegralInfoResult implements Parcelable {

        private String cupkind;

        /**
         * Stored as a plain int; this class does not interpret its format.
         */
        private int date;

        private String hometeam;

        private String hometeamlogo;

        private int id;

        private String kind;

        private int scheduleid;

        /**
         * score and totalscore are kept as strings, so no numeric parsing or arithmetic happens
         * here.
         */
        private String score;

        private String totalscore;

        private String visitteam;

        private String visitteamlogo;

        /**
         * Returns 0 because a row holds only strings and ints and has no file descriptors to
         * report.
         */
        public int describeContents() {
            return 0;
        }

        public String getCupkind() {
            return this.cupkind;
        }

        public int getDate() {
            return this.date;
        }

        public String getHometeam() {
            return this.hometeam;
        }

        public String getHometeamlogo() {
            return this.hometeamlogo;
        }

        public int getId() {
            return this.id;
        }

        public String getKind() {
            return this.kind;
        }

        public int getScheduleid() {
            return this.scheduleid;
        }

        public String getScore() {
            return this.score;
        }

        public String getTotalscore() {
            return this.totalscore;
        }

        public String getVisitteam() {
            return this.visitteam;
        }

        public String getVisitteamlogo() {
            return this.visitteamlogo;
        }

        public void setCupkind(String cupkind) {
            this.cupkind = cupkind;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setHometeam(String hometeam) {
            this.hometeam = hometeam;
        }

        public void setHometeamlogo(String hometeamlogo) {
            this.hometeamlogo = hometeamlogo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotalscore(String totalscore) {
            this.totalscore = totalscore;
        }

        public void setVisitteam(String visitteam) {
            this.visitteam = visitteam;
        }

        public void setVisitteamlogo(String visitteamlogo) {
            this.visitteamlogo = visitteamlogo;
        }

        public void writeToParcel(Parcel dest, int flags) {

        }

    }
}
