package cn.gov.gardarel.app.entity;

/**
 * Government service list item; no field of it is read.
 */
public class GovermentServiceBean
{
}
