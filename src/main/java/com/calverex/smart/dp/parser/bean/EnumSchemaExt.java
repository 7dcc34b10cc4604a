package com.calverex.smart.dp.parser.bean;

import java.util.ArrayList;
import java.util.List;

/** The property of an enum data point: its options. */
public class EnumSchemaExt {
    private List<String> range = new ArrayList<>();

    public List<String> getRange() { return range; }
    public void setRange(List<String> range) { this.range = range; }
}
