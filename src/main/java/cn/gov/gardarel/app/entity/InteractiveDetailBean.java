package cn.gov.gardarel.app.entity;

/**
 * Interaction detail; no field of it is read.
 */
public class InteractiveDetailBean
{
}
