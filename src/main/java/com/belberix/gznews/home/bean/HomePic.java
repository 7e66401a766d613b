/*
 * Holds one picture entry as three strings: an id, an image value and a title. Each is set and
 * read without validation.
 */
package com.belberix.gznews.home.bean;

public class HomePic {
    /**
     * The id is a string, so two ids compare as text and not as numbers.
     */
    private String hp_id;
    private String hp_image;
    private String hp_title;

    public String getHp_id() {
        return hp_id;
    }

    public void setHp_id(String hp_id) {
        this.hp_id = hp_id;
    }

    public String getHp_image() {
        return hp_image;
    }

    public void setHp_image(String hp_image) {
        this.hp_image = hp_image;
    }

    public String getHp_title() {
        return hp_title;
    }

    public void setHp_title(String hp_title) {
        this.hp_title = hp_title;
    }
}
