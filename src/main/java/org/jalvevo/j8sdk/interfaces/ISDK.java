package org.jalvevo.j8sdk.interfaces;

/** The account and payment calls the game makes on its activity. */
public interface ISDK {

    void initSDK();

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(String gameData);

    void exit();

    void pay(String payParams);
}
