package cn.ralravik.entity;

/**
 * One row of the personal centre's list: the text it shows.
 */
public class AccountEntity {
    private String itemName;

    public AccountEntity(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
