package cn.gov.gardarel.app.entity;

/**
 * Name of a cell in the home screen's interaction grid.
 */
public class Home_talk
{
    /**
     * Text of the grid cell. Null until set.
     */
    private String name;
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
}
