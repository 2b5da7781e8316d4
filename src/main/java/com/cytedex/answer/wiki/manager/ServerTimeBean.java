/*
 * Plain data holder for a server time reply, made only of private fields with getters and setters
 * and no logic. It carries a status code, an error id and message typed as Object, a field-less
 * dictionary object, a top-level timeStamp, and a nested DataBean holding curTime and morningTime.
 * Nothing here checks or converts values, so any meaning or unit of the times rests with whoever
 * fills and reads the object.
 */
package com.cytedex.answer.wiki.manager;

public class ServerTimeBean {

    /**
     * Typed as Object, so any value kind can be held, and readers must check its type before
     * casting.
     */
    private Object errorId;
    private Object errorMsg;
    private int statusCode;
    private DictionaryArrayBean dictionaryArray;
    private DataBean data;
    private int timeStamp;

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(Object errorId) {
        this.errorId = errorId;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class DictionaryArrayBean {
    }

    /**
     * Groups the two time values, both plain int with no unit shown here.
     */
    public static class DataBean {
        private int curTime;
        private int morningTime;

        public int getCurTime() {
            return curTime;
        }

        public void setCurTime(int curTime) {
            this.curTime = curTime;
        }

        public int getMorningTime() {
            return morningTime;
        }

        public void setMorningTime(int morningTime) {
            this.morningTime = morningTime;
        }
    }
}
