// Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout, which no registry serves:
// places each component at the x, y, width and height of its XYConstraints;
// a width or height below 1 means the component's preferred one.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2
{
  int width;
  int height;
  Hashtable constraints = new Hashtable();

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void addLayoutComponent(Component component, Object constraint)
  {
    if (constraint instanceof XYConstraints) constraints.put(component, constraint);
  }

  public void addLayoutComponent(String name, Component component)
  {
  }

  public void removeLayoutComponent(Component component)
  {
    constraints.remove(component);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return new Dimension(width, height);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
  }

  public void layoutContainer(Container parent)
  {
    Component[] components = parent.getComponents();
    for (int i = 0; i < components.length; i++)
    {
      XYConstraints c = (XYConstraints)constraints.get(components[i]);
      if (c == null) continue;
      Dimension preferred = components[i].getPreferredSize();
      components[i].setBounds(c.x, c.y, c.width < 1 ? preferred.width : c.width, c.height < 1 ? preferred.height : c.height);
    }
  }
}
