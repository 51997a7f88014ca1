package net.veltavo;

public class ClientSession {
    public int id;
    public String address;
}
