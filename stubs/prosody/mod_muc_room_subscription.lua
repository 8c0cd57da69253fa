-- mod_muc_room_subscription: requests to join a room and the owners' refusals, as this project's
-- client sends them (SendInfo.sendRoomSubscriptionRequest, RoomSubscriptionIQ). Written for this
-- project; stand-in for the product's own server-side room join requests.
--
-- Load it on the MUC component (it answers on the component's parent host):
--   Component "conference.localhost" "muc"
--     modules_enabled = { "muc_room_subscription" }
--
-- The client sends to the host:
--   <iq type="set"><query xmlns="http://jabber.org/protocol/muc#subscription">
--     <item jid="ROOM" receiver="JID" type="SUBSCRIBE|REJECT">reason</item></query></iq>
--  * SUBSCRIBE (from a user who asks to join ROOM): handed on to each owner of the room;
--  * REJECT (from an owner or admin of ROOM): handed on to the receiver, the user who asked.
-- Each one goes as a message (stored while the addressee is offline):
--   <message from="host"><x xmlns="http://jabber.org/protocol/muc#subscription">
--     <item jid="ROOM" user="SENDER_BARE_JID" date="EPOCH_MS" type="...">reason</item></x></message>
-- An owner accepts with a mediated room invitation (XEP-0045), which makes the asker a member of
-- a members-only room (Prosody's own MUC); mod_muc_room_list then lists the room for the asker.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_prep = require "util.jid".prep;
local now = require "util.time".now;

local mod_muc = module:depends "muc";
local get_room_from_jid = mod_muc.get_room_from_jid;

local parent_host = module:get_option_string("muc_room_subscription_host", module.host:match("^[^.]+%.(.+)$"));

local xmlns_subscription = "http://jabber.org/protocol/muc#subscription";

local function relay(to, room, sender, type, reason)
	module:context(parent_host):send(st.message({ from = parent_host, to = to })
		:tag("x", { xmlns = xmlns_subscription })
		:text_tag("item", reason or "", {
			jid = room.jid;
			user = sender;
			date = string.format("%d", math.floor(now() * 1000));
			type = type;
		}));
end

local function handle_request(event)
	local origin, stanza = event.origin, event.stanza;
	local item = stanza.tags[1]:get_child("item");
	local room_jid = item and item.attr.jid and jid_prep(jid_bare(item.attr.jid));
	local room = room_jid and get_room_from_jid(room_jid);
	if not item or origin.type ~= "c2s" then
		origin.send(st.error_reply(stanza, "modify", "bad-request"));
		return true;
	end
	if not room then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found", "No such room"));
		return true;
	end
	local sender = jid_bare(stanza.attr.from);
	local reason = item:get_text();
	if item.attr.type == "SUBSCRIBE" then
		for owner in room:each_affiliation("owner") do
			relay(owner, room, sender, "SUBSCRIBE", reason);
		end
	elseif item.attr.type == "REJECT" then
		local affiliation = room:get_affiliation(sender);
		local receiver = item.attr.receiver and jid_prep(jid_bare(item.attr.receiver));
		if affiliation ~= "owner" and affiliation ~= "admin" then
			origin.send(st.error_reply(stanza, "auth", "forbidden", "Only owners and admins answer requests"));
			return true;
		end
		if not receiver then
			origin.send(st.error_reply(stanza, "modify", "bad-request", "No receiver"));
			return true;
		end
		relay(receiver, room, sender, "REJECT", reason);
	else
		origin.send(st.error_reply(stanza, "modify", "bad-request", "Unknown type"));
		return true;
	end
	origin.send(st.reply(stanza));
	return true;
end

local function attach_to_parent()
	module:context(parent_host):hook("iq-set/host/" .. xmlns_subscription .. ":query", handle_request);
end

-- The parent host may be activated after this component.
if parent_host and prosody.hosts[parent_host] then
	attach_to_parent();
elseif parent_host then
	module:hook_global("host-activated", function(host)
		if host == parent_host then
			attach_to_parent();
		end
	end);
end
