/* Backend replacement: the wallet's red packets and bank cards (/fsp/api/wechatApi, /fsp/api/bankApi). */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import static backend.Data.obj;
import static backend.Data.s;

class WalletApi {

    static void register(Backend b) {
        Data d = b.data;
        b.path("/fsp/api/wechatApi/showMyPackets", r -> {
            String user = r.get("userId");
            if (d.find("users", "id", user) == null) {
                return reply("status", -10);
            }
            JsonObject bank = bank(d, d.find("bankCards", "userId", user));
            return reply("status", 0, "data", obj("allMoney", sum(d, user, "0"), "getCash", sum(d, user, "1"),
                    "userBank", bank == null ? "" : s(bank, "name")));
        });
        // hands out the whole balance: every packet not yet handed out; with money (WithdrawActivity's
        // amount) only that much, the oldest packets first, the rest of the last one staying open
        b.path("/fsp/api/wechatApi/redPacketHandOut", r -> {
            if (d.find("users", "id", r.get("userId")) == null) {
                return reply("status", -10);
            }
            List<JsonObject> open = d.where("redPackets",
                    o -> s(o, "userId").equals(r.get("userId")) && s(o, "isHandout").equals("0"));
            BigDecimal left = r.get("money").isEmpty() ? null : new BigDecimal(r.get("money"));
            if (open.isEmpty() || left != null && left.compareTo(new BigDecimal(sum(d, r.get("userId"), "0"))) > 0) {
                return reply("status", -1);
            }
            for (JsonObject o : open) {
                BigDecimal money = new BigDecimal(s(o, "money"));
                if (left != null && left.signum() <= 0) {
                    break;
                } else if (left != null && money.compareTo(left) > 0) {
                    d.add("redPackets", o.deepCopy()).addProperty("money", money.subtract(left).toPlainString());
                    o.addProperty("money", left.toPlainString());
                    money = left;
                }
                o.addProperty("isHandout", 1);
                left = left == null ? null : left.subtract(money);
            }
            return reply("status", 0);
        });
        b.path("/fsp/api/wechatApi/getRedPacketsList", r -> {
            int size = r.num("pageSize", 10);
            List<JsonObject> packets = d.where("redPackets", o -> s(o, "userId").equals(r.get("userId")));
            packets.sort((x, y) -> s(y, "givenTime").compareTo(s(x, "givenTime")));
            return reply("status", 0, "maxPage", Data.maxPage(packets, size),
                    "data", Data.page(packets, r.num("pageNum", 1), size));
        });
        b.path("/fsp/api/bankApi/supportBankList", r -> reply("status", 0, "bankList", d.list("banks")));
        b.path("/fsp/api/bankApi/getUserBank", r -> {
            if (d.find("users", "id", r.get("userId")) == null) {
                return reply("status", -10);
            }
            JsonObject card = d.find("bankCards", "userId", r.get("userId"));
            return card == null ? reply("status", 0) : reply("status", 0, "data", obj("account", s(card, "account"),
                    "bankid", s(card, "bankid"), "name", s(card, "name"), "hyBank", bank(d, card)));
        });
        // stores the card when name, bankId and account are given; answers the card it holds
        // (status also at the top level)
        b.path("/fsp/api/bankApi/updateUserBank", r -> {
            String user = r.get("userId");
            boolean write = !(r.get("name") + r.get("bankId") + r.get("account")).isEmpty();
            if (d.find("users", "id", user) == null || write && (r.get("name").isEmpty()
                    || r.get("account").isEmpty() || d.find("banks", "id", r.get("bankId")) == null)) {
                return obj("status", -10, "data", obj("status", -10));
            }
            JsonObject card = d.find("bankCards", "userId", user);
            if (write) {
                if (card == null) {
                    card = d.add("bankCards", obj("userId", user));
                }
                card.addProperty("name", r.get("name"));
                card.addProperty("bankid", r.get("bankId"));
                card.addProperty("account", r.get("account"));
            }
            JsonObject bank = bank(d, card);
            return obj("status", 0, "data", card == null ? obj("status", 0) : obj("status", 0, "data",
                    obj("account", s(card, "account"), "bankid", s(card, "bankid"), "name", s(card, "name"),
                            "bank", obj("name", s(bank, "name"), "bankLogoUrl", s(bank, "banklogourl")))));
        });
    }

    /** The JSON paths' envelope: {"data": {...}}. */
    private static JsonObject reply(Object... kv) {
        return obj("data", obj(kv));
    }

    private static JsonObject bank(Data d, JsonObject card) {
        return card == null ? null : d.find("banks", "id", s(card, "bankid"));
    }

    /** The money of the user's packets that are (1) or are not (0) handed out. */
    private static String sum(Data d, String user, String handedOut) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonObject o : d.where("redPackets", o -> s(o, "userId").equals(user) && s(o, "isHandout").equals(handedOut))) {
            sum = sum.add(new BigDecimal(s(o, "money")));
        }
        return sum.toPlainString();
    }
}
