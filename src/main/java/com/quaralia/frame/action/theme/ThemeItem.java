/*
 * Plain holder identifying one theme and the top bar, back, left menu and display images, plus the
 * filter color, that it uses.
 */
package com.quaralia.frame.action.theme;

/**
 * 主题项, 各图片/颜色为资源名
 */
public class ThemeItem {
    public String themeId;
    public String showImage;
    public String topbarImage;
    public String topbarBackImage;
    public String leftMenuImage;
    public String topbarFilterColor;
}
