/*
 * Outcome of deleting one file path, with a ResultCode; comparable by path so results can be
 * sorted.
 */
package com.torrono.blocks.websocket;

public class FSDeleteResult implements Comparable<FSDeleteResult>{
    private ResultCode resultCode;
    private String filePath;

    public FSDeleteResult() {

    }

    public FSDeleteResult(String filePath, ResultCode resultCode) {
        this.resultCode = resultCode;
        this.filePath = filePath;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Orders by String.compareTo on filePath, which is case-sensitive, so "B.txt" sorts before
     * "a.txt". A null path on either side throws NullPointerException.
     */
    @Override
    public int compareTo(FSDeleteResult o) {
        return this.filePath.compareTo(o.getFilePath());
    }

    public enum ResultCode {
        SUCCESS, FAILURE, PARTIAL_FAILURE, MISSING
    }
}
