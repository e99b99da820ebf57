package cn.gov.gardarel.app.entity;

/**
 * Theme list item; no field of it is read.
 */
public class ThemeBean
{
}
