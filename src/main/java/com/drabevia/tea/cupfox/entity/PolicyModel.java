/*
 * Holds a policy response: a status code with named values, a message, and the policy text inside
 * obj.
 */
package com.drabevia.tea.cupfox.entity;

public class PolicyModel {

    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;
    public static final int SUCCESSCODE = 200;

    public int code;
    public Obj obj;
    public String msg;

    public static class Obj {
        public String privContent;
    }
}
