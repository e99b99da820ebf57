package cn.gov.gardarel.app.entity;

/**
 * News banner picture item; no field of it is read.
 */
public class DimacNews_titlepicbean
{
}
