package cn.gov.gardarel.app.entity;

/**
 * Document item of NewsDetailBeanList_new; no field of it is read.
 */
public class NewsDetailBean_new
{
}
