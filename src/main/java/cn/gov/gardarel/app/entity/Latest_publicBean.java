package cn.gov.gardarel.app.entity;

/**
 * Item of an open-information list: the same fields as a channel list item.
 */
public class Latest_publicBean extends OrderBean
{
}
