/*
 * An ArrayList whose getFD casts the element at an index to CFilmDing, throwing ClassCastException
 * otherwise.
 */
package com.telmelia.filereader3;

import java.util.ArrayList;

public class CFilmDingArrayList extends ArrayList
{ static final long serialVersionUID = -9031899853007151062L;

  public CFilmDingArrayList()
  { super();
  }
  
  public CFilmDing getFD(int index)
  { return (CFilmDing)super.get(index);
  }
}
