/*
 * One farmer's details as strings, used both for parsed list rows and for add and edit request
 * bodies. Farmer-list parsing reads all sixteen fields, and farmerJson sends every field except
 * area. The single-farmer lookup fills only number, name, surname, centre and area, leaving the
 * rest null.
 */
package com.app.pdfbs_v2.bean;

public class FarmerBean {
    /**
     * Key for farmer search, delete and lookup requests, and shown after "Farmer No: " in list
     * rows.
     */
    private String number;
    private String name;
    /**
     * Joined after name with one space to form the row's second text.
     */
    private String surname;
    private String address;
    private String telephone;
    private String gender;
    /**
     * Shown as the third text of a farmer row and sent as a search filter under the key nic.
     */
    private String nic;
    private String nationality;
    private String acherage;
    private String category;
    private String bank;
    private String branch;
    private String centre;
    /**
     * Read from farmer replies but never written by farmerJson, so add and edit bodies leave it
     * out.
     */
    private String area;
    private String acno;
    private String acholder;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAcherage() {
        return acherage;
    }

    public void setAcherage(String acherage) {
        this.acherage = acherage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAcno() {
        return acno;
    }

    public void setAcno(String acno) {
        this.acno = acno;
    }

    public String getAcholder() {
        return acholder;
    }

    public void setAcholder(String acholder) {
        this.acholder = acholder;
    }
}
