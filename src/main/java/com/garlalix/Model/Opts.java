package com.garlalix.Model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The capture options of PID_OPTIONS, written as the attributes of the Opts element. A field left
 * null is left out (wadh is set only by the onboarding capture).
 */
@Root(name = "Opts")
public class Opts {
    @Attribute(name = "fCount", required = false)
    public String fCount;
    @Attribute(name = "fType", required = false)
    public String fType;
    @Attribute(name = "iCount", required = false)
    public String iCount;
    @Attribute(name = "iType", required = false)
    public String iType;
    @Attribute(name = "pCount", required = false)
    public String pCount;
    @Attribute(name = "pType", required = false)
    public String pType;
    @Attribute(name = "format", required = false)
    public String format;
    @Attribute(name = "pidVer", required = false)
    public String pidVer;
    @Attribute(name = "timeout", required = false)
    public String timeout;
    @Attribute(name = "posh", required = false)
    public String posh;
    @Attribute(name = "env", required = false)
    public String env;
    @Attribute(name = "wadh", required = false)
    public String wadh;
}
