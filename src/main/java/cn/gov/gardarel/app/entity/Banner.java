/*
 * Holds the image url of one home banner picture, read and written through its accessor pair.
 */
package cn.gov.gardarel.app.entity;

/**
 * Picture of the home banner.
 */
public class Banner
{
    private String imgurl;
    
    public String getImgurl()
    {
        return imgurl;
    }
    
    public void setImgurl(String imgurl)
    {
        this.imgurl = imgurl;
    }
}
