package cn.gov.gardarel.app.entity;

/**
 * Home message item; no field of it is read.
 */
public class Home_messagebean
{
}
