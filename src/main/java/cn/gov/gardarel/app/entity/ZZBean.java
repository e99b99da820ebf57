package cn.gov.gardarel.app.entity;

/**
 * Item of Zbean; no field of it is read.
 */
public class ZZBean
{
}
