/*
 * Holds a word's text with a start and an end position as floats; the constructor sets only start
 * and text, so end stays 0 until setEnd is called.
 */
package com.prinolix.qrcode.shandong.jining.view;

public class WordTouchBean {

    private float start;
    private float end;
    private String wordText;

    public WordTouchBean(float start, String wordText) {
        this.start = start;
        this.wordText = wordText;
    }

    public float getEnd() {
        return end;
    }

    public float getStart() {
        return start;
    }

    public String getWordText() {
        return wordText;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setWordText(String wordText) {
        this.wordText = wordText;
    }

}
