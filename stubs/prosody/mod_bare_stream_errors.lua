-- Stream errors as the condition alone (<conflict/> with no <text/>), as the app's own chat
-- server sent them: Smack 3.2.1 takes a stream error's last element as its condition, so a
-- <text/> after <conflict/> would hide the "logged in elsewhere" case from the app.
module:hook("pre-session-close", function (event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition then
		event.reason = reason.condition;
	end
end);
