-- Prosody (Debian's package), the XMPP server of the app's private chat (UserChatUnits /
-- xmppEngine): domain chat.example on 127.0.0.1:5222, in-band registration, plain login
-- without TLS. Self-contained: its data and pid file live under /tmp/shouguang-prosody.
--   mkdir -p /tmp/shouguang-prosody && prosody -F --config stubs/prosody/prosody.cfg.lua
run_as_root = true
pidfile = "/tmp/shouguang-prosody/prosody.pid"
data_path = "/tmp/shouguang-prosody"
certificates = "/tmp/shouguang-prosody"
log = { warn = "*console" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = {}

-- this file's folder, made absolute (Prosody changes into data_path): it holds mod_bare_stream_errors
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$") or ".";
plugin_paths = { here:sub(1, 1) == "/" and here or require "lfs".currentdir() .. "/" .. here }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "posix", "bare_stream_errors" }
authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0

VirtualHost "chat.example"

-- multi-user chat rooms (xmppEngine's joinRooms)
Component "conference.chat.example" "muc"
