package com.calverex.smart.dp.parser.bean;

/** An entry of a product's schema extension: a data point's input type. */
public class SchemaExt {
    private int id;
    private String inputType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getInputType() { return inputType; }
    public void setInputType(String inputType) { this.inputType = inputType; }
}
