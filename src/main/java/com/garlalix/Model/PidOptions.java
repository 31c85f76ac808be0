package com.garlalix.Model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The PID_OPTIONS an RD service reads: &lt;PidOptions ver="1.0"&gt;&lt;Opts .../&gt;&lt;/PidOptions&gt;.
 */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute(name = "ver")
    public String ver;
    @Element(name = "Opts")
    public Opts Opts;
}
