/*
 * Stores one text in three language slots. get and set both switch on the constant 1, so set
 * always writes L1 and get returns L1, falling back to L2 and then L3 when the earlier slots are
 * empty. The String constructor fills all three slots.
 */
package com.telmelia.filereader3;

import java.io.Serializable;

public class CLString implements Serializable
{ static final long serialVersionUID = 4105693212892969994L;
  /**
   * Each slot starts as an empty string, so get on a default instance returns an empty string, not
   * null.
   */
  protected String L1 = "";
  protected String L2 = "";
  protected String L3 = "";
  
  public CLString()
  {
  } 
  
  public CLString(String s)
  { L1 = s;
    L2 = s;
    L3 = s;
  }
  
  public Object clone()
  { CLString LS = new CLString();
    LS.L1 = this.L1;
    LS.L2 = this.L2;
    LS.L3 = this.L3;
    return LS;
  }

  // the language is fixed to the first one
  public String get()
  { switch (1)
    { case 2:
      { if (L2.length() > 0) return L2;
        if (L1.length() > 0) return L1;
        return L3;
      }
      case 3:
      { if (L3.length() > 0) return L3;
        if (L1.length() > 0) return L1;
        return L2;
      }
      case 1:
      default:
      { if (L1.length() > 0) return L1;
        if (L2.length() > 0) return L2;
        return L3;
      }
    }
  }
  
  public void set(String s)
  { switch (1)
    { case 2:
      { this.L2 = s;
        return;
      }
      case 3:
      { this.L3 = s;
        return;
      }
      case 1:
      default:
      { this.L1 = s;
      }
    }
  }
}
