/*
 * Plain holder for a user's name and contact fields; nickname, email and address default to empty
 * strings.
 */
package unnamed;

/**
 * 用户信息类
 */
public final class UserInfo
{
    public String name;
    public String nickname = "";
    public String phone;
    public String email = "";
    public String address = "";
}
