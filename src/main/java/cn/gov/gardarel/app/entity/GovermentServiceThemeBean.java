package cn.gov.gardarel.app.entity;

/**
 * Government service theme item; no field of it is read.
 */
public class GovermentServiceThemeBean
{
}
