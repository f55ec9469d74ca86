/*
 * Holds an image's base address and path, and builds a full image URL from them by appending a
 * size label.
 */
package bolo.codeplay.com.bolo.home.model;

import bolo.codeplay.com.bolo.base.BaseModel;

public class ImageModel extends BaseModel {
    private String imageBaseUrl;
    private String imageUrl;

    public enum ImageSize{
        /**
         * Each constant's text is what getImageUrl appends, read through toString.
         */
        SIZE_170x300("170x300"), SIZE_MAIN("main");

        private String txt = null;

        ImageSize(String txt){
            this.txt = txt;
        }

        @Override
        public String toString(){
            return txt;
        }
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getImageUrl(ImageSize size) {
        // Joins the parts with no separator: base "b/", path "x_" and SIZE_MAIN give "b/x_main".
        return imageBaseUrl + imageUrl +size.toString();
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
