/*
 * Plain string holder for one fancy-number row, plus one static list slot used to pass a list of
 * rows from one screen to another.
 */
package com.zallaria;

import java.util.ArrayList;

public class FancyNumberGeSe {

    /**
     * Static and shared across the process. The setter stores the given list reference itself, so
     * later changes to that list are seen by readers. It is null until a list is set.
     */
    static ArrayList<FancyNumberGeSe> fngs;

    /**
     * FancyNumber's parser sets only the first five fields, so trndate and status stay null on
     * rows built there.
     */
    String autono, amount, mobilenumber, mnpcode, oprname, trndate, status;

    public FancyNumberGeSe(){

    }

    public void setAutoNo(String autono){
        this.autono = autono;
    }

    public String getAutono(){
        return this.autono;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }

    public String getAmount(){
        return this.amount;
    }

    public void setMobileNumber(String mobilenumber){
        this.mobilenumber = mobilenumber;
    }

    public String getMobileNumber(){
        return this.mobilenumber;
    }

    public void setMNPCode(String mnpcode){
        this.mnpcode = mnpcode;
    }

    public String getMNPCode(){
        return mnpcode;
    }

    public void setOperatorName(String oprname){
        this.oprname = oprname;
    }

    public String getOperatorName(){
        return oprname;
    }

    public void setTrndate(String trndate){
        this.trndate = trndate;
    }

    public String getTrndate(){
        return trndate;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

    public static void setFancyNumerArray(ArrayList<FancyNumberGeSe> fngsInput){
        fngs = fngsInput;
    }

    public static ArrayList<FancyNumberGeSe> getFancyNumerArray(){
        return fngs;
    }
}
