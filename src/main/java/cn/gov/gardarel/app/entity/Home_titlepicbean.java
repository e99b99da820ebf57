package cn.gov.gardarel.app.entity;

/**
 * Home banner picture item; no field of it is read.
 */
public class Home_titlepicbean
{
}
